/*
 * Stand-in for the learning platform's server: the endpoints of lives, internal mail, the company address book, the IM
 * contacts' profiles and teams.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), user(),
 * page(), pageNo(), link(), ...). The company address book itself (enterpriseFriend_list) and a
 * colleague's profile (infoCenter_info with userUuid) are answered by Endpoints.
 *
 * Lives: live_list type 2 = not ended (直播), 3 = ended (回顾), 4 = my own (我的); a live is seen by
 * its host and by the users/departments it names (all when it names none). There is no streaming
 * service here: the stream addresses are rtmp:// addresses on the request's host that nothing
 * serves; a live's status changes only through live_updateLiveStatus (the host ends it), and a
 * replay exists only for lives that carry videos in data.json.
 */
package server;

import static server.Endpoints.answer;
import static server.Endpoints.escape;
import static server.Endpoints.fail;
import static server.Endpoints.link;
import static server.Endpoints.ok;
import static server.Endpoints.page;
import static server.Endpoints.pageNo;
import static server.Endpoints.pageSize;
import static server.Endpoints.pages;
import static server.Endpoints.s;
import static server.Endpoints.user;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SocialEndpoints {

    /** 组名最多 15 个字（ChangeTeamNameActivity 同样限制） */
    static final int GROUP_NAME_MAX = 15;

    private final Store store;
    /** 直播 uuid → 正在观看的用户 uuid（本次运行内有效） */
    private final Map<String, Set<String>> online = new HashMap<String, Set<String>>();
    private int created;

    SocialEndpoints(Store store) {
        this.store = store;
    }

    /* ================================ 邮件 ================================ */

    /** 收件箱（ModelEmailInfos）：status 0 未读、1 已读、不带为全部；unreadCount 为收件箱未读数 */
    public Object email_list_url(Req r) {
        Store.User me = user(store, r);
        String status = r.get("status");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        int unread = 0;
        for (Store.Mail m : newestFirst(store.mails)) {
            if (!contains(m.receiverUuids, me.uuid) || contains(m.deletedBy, me.uuid)) {
                continue;
            }
            boolean read = contains(m.readBy, me.uuid);
            if (!read) {
                unread++;
            }
            if (("0".equals(status) && read) || ("1".equals(status) && !read)) {
                continue;
            }
            all.add(mailItem(r, m, store.user(m.senderUuid), read, null));
        }
        return mailPage(r, all, unread);
    }

    /** 已发送（ModelEmailInfos），sendName 为收件人 */
    public Object email_send_list_url(Req r) {
        Store.User me = user(store, r);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.Mail m : newestFirst(store.mails)) {
            if (me.uuid.equals(m.senderUuid) && !contains(m.deletedBy, me.uuid)) {
                all.add(mailItem(r, m, me, true, names(m.receiverUuids)));
            }
        }
        return mailPage(r, all, 0);
    }

    /** 邮件详情（ModelEmailInfoDetail）；收件人打开即为已读 */
    public Object email_detail_url(Req r) {
        Store.User me = user(store, r);
        Store.Mail m = mail(r.get("mailUuid"));
        boolean received = m != null && contains(m.receiverUuids, me.uuid);
        if (m == null || (!received && !me.uuid.equals(m.senderUuid)) || contains(m.deletedBy, me.uuid)) {
            return fail("邮件不存在或已删除");
        }
        if (received && !contains(m.readBy, me.uuid)) {
            m.readBy = add(m.readBy, me.uuid);
        }
        Store.User sender = store.user(m.senderUuid);
        Map<String, Object> a = ok();
        a.put("title", m.title);
        a.put("content", s(m.content));
        a.put("sendTime", s(m.sendTime));
        a.put("sendUuid", s(m.senderUuid));
        a.put("sendName", sender == null ? "" : sender.username);
        a.put("sendTrueName", sender == null ? "" : s(sender.truename));
        a.put("sendUserPhoto", sender == null ? "" : link(r, sender.imagePath));
        return a;
    }

    /** 写邮件（ModelResultInt）：收件人为 contactUuids 的人员及 departmentUuids 部门（含下级）的人员 */
    public Object email_send_url(Req r) {
        Store.User me = user(store, r);
        Set<String> receivers = new LinkedHashSet<String>();
        for (String uuid : split(r.get("contactUuids"))) {
            if (store.user(uuid) != null) {
                receivers.add(uuid);
            }
        }
        for (String dep : split(r.get("departmentUuids"))) {
            for (Store.User u : store.users) {
                if (store.department(dep) != null && store.inDepartment(u.departmentUuid, dep)) {
                    receivers.add(u.uuid);
                }
            }
        }
        receivers.remove(me.uuid);
        return send(me, receivers, r.get("title").trim(), r.get("content").trim(), "发送成功");
    }

    /** 回复（ModelResultInt）：发给原邮件的发件人，标题前加“回复：” */
    public Object email_reply_url(Req r) {
        Store.User me = user(store, r);
        Store.Mail m = mail(r.get("mailUuid"));
        if (m == null || !contains(m.receiverUuids, me.uuid)) {
            return fail("邮件不存在或已删除");
        }
        Set<String> receivers = new LinkedHashSet<String>();
        receivers.add(m.senderUuid);
        String title = m.title.startsWith("回复：") ? m.title : "回复：" + m.title;
        return send(me, receivers, title, r.get("content").trim(), "回复成功");
    }

    /** 删除（ModelResultInt）：mailUuid 可为逗号分隔的多封；mailType send 已发送，receive 收件箱 */
    public Object email_delete_url(Req r) {
        Store.User me = user(store, r);
        boolean sent = "send".equals(r.get("mailType"));
        int n = 0;
        for (String uuid : split(r.get("mailUuid"))) {
            Store.Mail m = mail(uuid);
            if (m != null && (sent ? me.uuid.equals(m.senderUuid) : contains(m.receiverUuids, me.uuid))
                    && !contains(m.deletedBy, me.uuid)) {
                m.deletedBy = add(m.deletedBy, me.uuid);
                n++;
            }
        }
        return n == 0 ? fail("邮件不存在或已删除") : answer("1000", "删除成功");
    }

    /** 设为已读（Entity）：mailUuid 可为逗号分隔的多封 */
    public Object mail_readMail(Req r) {
        Store.User me = user(store, r);
        int n = 0;
        for (String uuid : split(r.get("mailUuid"))) {
            Store.Mail m = mail(uuid);
            if (m != null && contains(m.receiverUuids, me.uuid)) {
                if (!contains(m.readBy, me.uuid)) {
                    m.readBy = add(m.readBy, me.uuid);
                }
                n++;
            }
        }
        return n == 0 ? fail("邮件不存在或已删除") : answer("1000", "已设为已读");
    }

    private Object send(Store.User me, Set<String> receivers, String title, String content, String done) {
        if (receivers.isEmpty()) {
            return fail("收件人不能为空！");
        }
        if (title.length() == 0) {
            return fail("主题不能为空！");
        }
        if (content.length() == 0) {
            return fail("内容不能为空！");
        }
        Store.Mail m = new Store.Mail();
        m.uuid = "m-" + System.nanoTime();
        m.title = title;
        m.content = content;
        m.senderUuid = me.uuid;
        m.receiverUuids = new ArrayList<String>(receivers);
        m.sendTime = now();
        m.readBy = new ArrayList<String>();
        m.deletedBy = new ArrayList<String>();
        store.mails.add(m);
        return answer("1000", done);
    }

    private static Map<String, Object> mailItem(Req r, Store.Mail m, Store.User who, boolean read, String name) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("mialUuid", m.uuid);
        item.put("title", m.title);
        item.put("content", s(m.content));
        item.put("sendName", name != null ? name : who == null ? "" : s(who.truename));
        item.put("sendTime", s(m.sendTime));
        item.put("sendUserPhoto", who == null ? "" : link(r, who.imagePath));
        item.put("isread", read ? 1 : 0);
        return item;
    }

    private static Map<String, Object> mailPage(Req r, List<Map<String, Object>> all, int unread) {
        Map<String, Object> a = ok();
        a.put("totalCount", all.size());
        a.put("unreadCount", unread);
        a.put("totalPages", pages(all.size(), pageSize(r)));
        a.put("list", page(all, pageNo(r), pageSize(r)));
        return a;
    }

    private Store.Mail mail(String uuid) {
        for (Store.Mail m : store.mails) {
            if (m.uuid.equals(uuid)) {
                return m;
            }
        }
        return null;
    }

    private static List<Store.Mail> newestFirst(List<Store.Mail> mails) {
        List<Store.Mail> out = new ArrayList<Store.Mail>(mails);
        Collections.sort(out, new Comparator<Store.Mail>() {
            @Override
            public int compare(Store.Mail a, Store.Mail b) {
                return s(b.sendTime).compareTo(s(a.sendTime));
            }
        });
        return out;
    }

    /** 用户 uuid → 姓名，以分号连接 */
    private String names(List<String> uuids) {
        StringBuilder out = new StringBuilder();
        if (uuids != null) {
            for (String uuid : uuids) {
                Store.User u = store.user(uuid);
                if (u != null) {
                    out.append(out.length() == 0 ? "" : ";").append(s(u.truename));
                }
            }
        }
        return out.toString();
    }

    /* ================================ 直播 ================================ */

    /** 能否发起直播（Entity）：账号开通了直播权限（isLiveLimit 1）时 1000 */
    public Object live_isLimit(Req r) {
        Store.User me = user(store, r);
        return "1".equals(me.isLiveLimit) ? answer("1000", "可以发起直播") : fail("您的帐号还没有开通发起直播权限，请联系管理员开通。");
    }

    /** 直播列表（LivelistBean）：type 2 直播（未结束）、3 回顾（已结束）、4 我发起的，开始时间晚的在前 */
    public Object live_list(Req r) {
        Store.User me = user(store, r);
        String type = r.get("type");
        List<Store.Live> lives = new ArrayList<Store.Live>(store.lives);
        Collections.sort(lives, new Comparator<Store.Live>() {
            @Override
            public int compare(Store.Live a, Store.Live b) {
                return s(b.startTime).compareTo(s(a.startTime));
            }
        });
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.Live l : lives) {
            boolean mine = me.uuid.equals(l.hostUuid);
            if ("4".equals(type) ? mine : visible(l, me) && ("3".equals(type) ? l.status == 2 : l.status != 2)) {
                Map<String, Object> m = liveInfo(r, l, me);
                Store.User host = store.user(l.hostUuid);
                m.put("liveVideoUserName", host == null ? "" : s(host.truename));
                all.add(m);
            }
        }
        return Endpoints.pagedList(r, all);
    }

    /** 发起直播（Entity）：userType 1 全员，2 指定 userUuids / departmentUuids（逗号分隔）；可带封面 coverUrlImg.file */
    public Object live_createLive(Req r) {
        Store.User me = user(store, r);
        if (!"1".equals(me.isLiveLimit)) {
            return fail("您的帐号还没有开通发起直播权限，请联系管理员开通。");
        }
        if (r.get("title").trim().length() == 0) {
            return fail("请输入直播标题");
        }
        if (r.get("startTime").trim().length() == 0) {
            return fail("请选择开始时间");
        }
        Store.Live l = new Store.Live();
        l.userUuids = new ArrayList<String>();
        l.departmentUuids = new ArrayList<String>();
        if ("2".equals(r.get("userType"))) {
            l.userUuids.addAll(split(r.get("userUuids")));
            l.departmentUuids.addAll(split(r.get("departmentUuids")));
            if (l.userUuids.isEmpty() && l.departmentUuids.isEmpty()) {
                return fail("未指定参会人员！");
            }
        }
        created++;
        long groupId = 70000;
        for (Store.Live other : store.lives) {
            groupId = Math.max(groupId, Long.parseLong(other.groupId));
        }
        l.uuid = "l-new-" + created;
        l.title = r.get("title").trim();
        l.hostUuid = me.uuid;
        l.guestName = "";
        l.coverUrl = r.file("coverUrlImg.file") == null ? "" : "/img/live-cover-" + created + ".png";
        l.startTime = r.get("startTime").trim();
        l.status = 0;
        l.remarks = r.get("remarks").trim();
        l.groupId = String.valueOf(groupId + 1);
        l.videos = new ArrayList<String>();
        store.lives.add(l);
        return answer("1000", "直播创建成功");
    }

    /** 删除直播（Entity）：只能删除自己发起的 */
    public Object live_deleteLive(Req r) {
        Store.User me = user(store, r);
        Store.Live l = live(r.get("liveVideoUuid"));
        if (l == null || !me.uuid.equals(l.hostUuid)) {
            return fail("只能删除自己发起的直播");
        }
        store.lives.remove(l);
        return answer("1000", "删除成功");
    }

    /** 直播详情（LiveDetailBean），isMaster 1 为主播 */
    public Object live_liveDetail(Req r) {
        Store.User me = user(store, r);
        Store.Live l = live(r.get("liveVideoUuid"));
        if (l == null || !visible(l, me)) {
            return fail("直播不存在或您不在参会人员中");
        }
        Map<String, Object> a = ok();
        a.putAll(liveInfo(r, l, me));
        a.put("groupId", s(l.groupId));
        a.put("remarks", s(l.remarks));
        return a;
    }

    /** 观看地址（LiveDetailBean 的 watchStreamRtmpUrl）；观看者计入在线人数 */
    public Object live_liveDetailRtmpUrl(Req r) {
        Store.User me = user(store, r);
        Store.Live l = live(r.get("liveVideoUuid"));
        if (l == null || !visible(l, me)) {
            return fail("直播不存在或您不在参会人员中");
        }
        if (!me.uuid.equals(l.hostUuid)) {
            viewers(l).add(me.uuid);
        }
        Map<String, Object> a = ok();
        a.put("liveVideoUuid", l.uuid);
        a.put("watchStreamRtmpUrl", stream(r, l));
        return a;
    }

    /** 主播进入直播间（LiveHostGetIntoLive）：推流地址与在线人数 */
    public Object live_hostGetIntoLive(Req r) {
        Store.User me = user(store, r);
        Store.Live l = live(r.get("liveVideoUuid"));
        if (l == null || !me.uuid.equals(l.hostUuid)) {
            return fail("您不是该直播的主播");
        }
        Map<String, Object> a = ok();
        a.putAll(liveInfo(r, l, me));
        a.put("remarks", s(l.remarks));
        a.put("pushStreamUrl", stream(r, l) + "?role=push");
        a.put("number", String.valueOf(viewers(l).size()));
        return a;
    }

    /** 更新直播状态（Entity）：主播把直播设为 1 直播中、2 已结束、3 暂停 */
    public Object live_updateLiveStatus(Req r) {
        Store.User me = user(store, r);
        Store.Live l = live(r.get("liveVideoUuid"));
        if (l == null || !me.uuid.equals(l.hostUuid)) {
            return fail("您不是该直播的主播");
        }
        int status = r.getInt("status", -1);
        if (status < 1 || status > 3) {
            return fail("直播状态错误");
        }
        l.status = status;
        if (status == 2) {
            viewers(l).clear();
        }
        return answer("1000", "直播状态已更新");
    }

    /** 在线人数（LivePeopleNumInfo）；观看者带 isUpdateOnlineTime 1 时记下离开 */
    public Object live_refreshOnlineNumber(Req r) {
        Store.User me = user(store, r);
        Store.Live l = Endpoints.found(live(r.get("liveVideoUuid")), "直播不存在");
        if ("1".equals(r.get("isUpdateOnlineTime")) && !me.uuid.equals(l.hostUuid)) {
            viewers(l).remove(me.uuid);
        }
        Map<String, Object> a = ok();
        a.put("number", String.valueOf(viewers(l).size()));
        return a;
    }

    /** 回顾视频（LiveDetailVedioBean） */
    public Object live_reviewLiveList(Req r) {
        Store.User me = user(store, r);
        Store.Live l = live(r.get("liveVideoUuid"));
        if (l == null || !visible(l, me)) {
            return fail("直播不存在或您不在参会人员中");
        }
        if (l.status != 2 || Store.isEmpty(l.videos)) {
            return fail("回顾还未生成，请稍候重试！");
        }
        List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
        for (String path : l.videos) {
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("videoPath", link(r, path));
            videos.add(v);
        }
        Map<String, Object> a = ok();
        a.put("videoList", videos);
        return a;
    }

    private Map<String, Object> liveInfo(Req r, Store.Live l, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("isTrans", Store.isEmpty(l.videos) ? 0 : 1);
        m.put("isMaster", me.uuid.equals(l.hostUuid) ? 1 : 0);
        m.put("liveVideoUuid", l.uuid);
        m.put("liveVideoTitle", l.title);
        m.put("liveVideoStatus", l.status);
        m.put("liveVideoCoverUrl", link(r, l.coverUrl));
        m.put("liveVideoGuestName", s(l.guestName));
        m.put("liveVideoStartTime", s(l.startTime));
        return m;
    }

    private boolean visible(Store.Live l, Store.User me) {
        return me.uuid.equals(l.hostUuid) || store.reaches(l.userUuids, l.departmentUuids, me);
    }

    private Store.Live live(String uuid) {
        for (Store.Live l : store.lives) {
            if (l.uuid.equals(uuid)) {
                return l;
            }
        }
        return null;
    }

    private Set<String> viewers(Store.Live l) {
        Set<String> set = online.get(l.uuid);
        if (set == null) {
            set = new LinkedHashSet<String>();
            online.put(l.uuid, set);
        }
        return set;
    }

    /** 本机没有流媒体服务：地址指向请求所用的主机，没有服务应答 */
    private static String stream(Req r, Store.Live l) {
        return "rtmp://" + r.head.replaceFirst("^https?://", "").replaceFirst(":\\d+$", "") + "/live/" + l.uuid;
    }

    /* ================================ 分组 ================================ */

    /** 本人在计划里的分组成员（TeamMemberList），按 page/rows 分页 */
    public Object groupMemberList(Req r) {
        Store.User me = user(store, r);
        Store.Group g = Endpoints.found(myGroup(r.get("projectPlanUuid"), me), "您还没有分组");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (String uuid : g.memberUuids) {
            Store.User u = store.user(uuid);
            if (u != null) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("userUuid", u.uuid);
                m.put("truename", s(u.truename));
                m.put("jobName", s(u.jobName));
                m.put("photo", link(r, u.imagePath));
                m.put("isGroupLeader", u.uuid.equals(g.leaderUuid) ? 1 : 0);
                all.add(m);
            }
        }
        Map<String, Object> a = ok();
        a.put("totalPage", pages(all.size(), pageSize(r)));
        a.put("groupUuid", g.uuid);
        a.put("groupName", g.groupName);
        a.put("isLeaderFlag", me.uuid.equals(g.leaderUuid) ? "1" : "0");
        a.put("isHasLeader", Store.empty(g.leaderUuid) ? "0" : "1");
        a.put("list", page(all, pageNo(r), pageSize(r)));
        return a;
    }

    /** 成为组长（Entity）：只有没有组长的分组的成员可以 */
    public Object updateGroupLeader(Req r) {
        Store.User me = user(store, r);
        Store.Group g = group(r.get("groupUuid"));
        if (g == null || !g.memberUuids.contains(me.uuid)) {
            return fail("您不在该分组中");
        }
        if (!Store.empty(g.leaderUuid)) {
            return fail("该分组已有组长");
        }
        g.leaderUuid = me.uuid;
        return answer("1000", "您已成为组长");
    }

    /** 分组排行（TeamListRankBean）：计划里各组按积分排名，bean 为本人所在的组 */
    public Object projectplangroup_groupRankList(Req r) {
        Store.User me = user(store, r);
        String plan = r.get("projectPlanUuid");
        List<Store.Group> groups = new ArrayList<Store.Group>();
        for (Store.Group g : store.groups) {
            if (g.projectPlanUuid.equals(plan)) {
                groups.add(g);
            }
        }
        Collections.sort(groups, new Comparator<Store.Group>() {
            @Override
            public int compare(Store.Group a, Store.Group b) {
                return Double.compare(Double.parseDouble(b.score), Double.parseDouble(a.score));
            }
        });
        Store.Group mine = myGroup(plan, me);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        Map<String, Object> bean = null;
        for (int i = 0; i < groups.size(); i++) {
            Store.Group g = groups.get(i);
            Store.User leader = store.user(g.leaderUuid);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("uuid", g.uuid);
            m.put("rankNum", i + 1);
            m.put("score", g.score);
            m.put("groupName", g.groupName);
            m.put("groupLeaderName", leader == null ? "暂无" : s(leader.truename));
            all.add(m);
            if (g == mine) {
                bean = m;
            }
        }
        Map<String, Object> a = ok();
        a.put("totalPage", pages(all.size(), pageSize(r)));
        a.put("groupName", mine == null ? "" : mine.groupName);
        a.put("isLeaderFlag", mine != null && me.uuid.equals(mine.leaderUuid) ? "1" : "0");
        a.put("bean", bean);
        a.put("list", page(all, pageNo(r), pageSize(r)));
        return a;
    }

    /** 修改组名（Entity）：组长才可以，最多 15 个字 */
    public Object projectplangroup_updateGroupName(Req r) {
        Store.User me = user(store, r);
        Store.Group g = group(r.get("groupUuid"));
        if (g == null || !me.uuid.equals(g.leaderUuid)) {
            return fail("只有组长可以修改组名");
        }
        String name = r.get("groupName").trim();
        if (name.length() == 0 || name.length() > GROUP_NAME_MAX) {
            return fail("组名为1-15个字");
        }
        g.groupName = name;
        return answer("1000", "组名修改成功");
    }

    /** 某组的排行详情（H5）：组员与积分 */
    public Object projectplangroup_groupRankDetailHtml(Req r) {
        Store.User me = Endpoints.me(store, r);
        Store.Group g = group(r.get("groupUuid"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>分组详情</title></head><body>");
        if (me == null) {
            html.append("<p>登录已失效，请重新登录</p>");
        } else if (g == null) {
            html.append("<p>分组不存在</p>");
        } else {
            html.append("<h3>").append(escape(g.groupName)).append("</h3><p>积分：").append(escape(g.score)).append("</p><ul>");
            for (String uuid : g.memberUuids) {
                Store.User u = store.user(uuid);
                if (u != null) {
                    html.append("<li>").append(escape(u.truename)).append(uuid.equals(g.leaderUuid) ? "（组长）" : "").append("</li>");
                }
            }
            html.append("</ul>");
        }
        return new Endpoints.Html(html.append("</body></html>").toString());
    }

    private Store.Group myGroup(String plan, Store.User me) {
        for (Store.Group g : store.groups) {
            if (g.projectPlanUuid.equals(plan) && g.memberUuids.contains(me.uuid)) {
                return g;
            }
        }
        return null;
    }

    private Store.Group group(String uuid) {
        for (Store.Group g : store.groups) {
            if (g.uuid.equals(uuid)) {
                return g;
            }
        }
        return null;
    }

    /* ================================ 即时通讯 ================================ */

    /** 聊天里联系人的资料（MyPageInfo 的 trueName、logo），userName 为去掉 IM 账号前缀的用户名 */
    public Object user_info_byusername(Req r) {
        user(store, r);
        Store.User u = Endpoints.found(store.userByName(r.get("userName")), "用户不存在");
        Map<String, Object> a = ok();
        a.put("userName", u.username);
        a.put("trueName", s(u.truename));
        a.put("logo", link(r, u.imagePath));
        return a;
    }

    /* ================================ 共用 ================================ */

    /** 以逗号或分号分隔的 uuid */
    private static List<String> split(String value) {
        List<String> out = new ArrayList<String>();
        for (String part : s(value).split("[,;]")) {
            if (part.trim().length() > 0) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private static boolean contains(List<String> list, String value) {
        return list != null && list.contains(value);
    }

    private static List<String> add(List<String> list, String value) {
        List<String> out = list == null ? new ArrayList<String>() : list;
        out.add(value);
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
