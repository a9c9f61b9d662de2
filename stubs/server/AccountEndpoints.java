/*
 * Stand-in for the learning platform's server: the endpoints of the account: registration, phone/WeChat/DingTalk login and binding, password and security question, profile and settings, app update, push, face verification.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), user(),
 * page(), pageNo(), link(), ...).
 */
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AccountEndpoints {

    /** 绑定类型（bindPlat_*）：4 微信，5 钉钉 */
    private static final String BIND_WECHAT = "4";
    private static final String BIND_DINGTALK = "5";
    /** 绑定手机：图形验证码错误（BindPhone* 收到后刷新图形验证码） */
    private static final String PIC_CODE_WRONG = "10022";
    /** 绑定手机：该手机号已绑定其他账号（BindPhoneActivity 问是否改绑） */
    private static final String MOBILE_BOUND_OTHER = "10024";

    private final Store store;
    /** 上传过的头像、人脸照片的序号，让每次上传的地址不同 */
    private int uploads;

    AccountEndpoints(Store store) {
        this.store = store;
    }

    /* ============================ 注册 ============================ */

    /** 用手机号注册一个体验账号（hasScope -1），体验期 trialDays 天；login_url loginType 4 调用 */
    static Store.User register(Store store, String mobile) {
        int n = store.users.size() + 1;
        while (store.user("u-" + (2000 + n)) != null) {
            n++;
        }
        Calendar now = Calendar.getInstance();
        String openTime = time(now.getTime());
        now.add(Calendar.DAY_OF_MONTH, store.trialDays);
        Store.User u = new Store.User();
        u.uuid = "u-" + (2000 + n);
        u.username = mobile;
        u.password = "";
        u.ticket = "";
        u.truename = "手机用户" + mobile.substring(mobile.length() - 4);
        u.imagePath = "";
        u.headPath = "";
        u.sex = "";
        u.mobile = mobile;
        u.departmentUuid = "";
        u.jobName = "";
        u.signature = "";
        u.province = "";
        u.city = "";
        u.constellation = "0";
        u.userType = 1;
        u.isManage = "0";
        u.hasScope = "-1";
        u.infoIsComplete = "0";
        u.userOpenTime = openTime;
        u.userExpiredTime = time(now.getTime());
        u.scoreLevel = "LV1";
        u.userCredit = "0";
        u.isLiveLimit = "0";
        u.wxOpenId = "";
        u.wxUnionId = "";
        u.ddOpenId = "";
        u.ddUnionId = "";
        u.verifyUuid = "";
        u.question = "";
        u.answer = "";
        u.upgradeTelephone = "";
        store.users.add(u);
        return u;
    }

    /** 体验账号升级（ExperienceAccountInfo）：不带 telephone 为查询，带 telephone 为提交申请 */
    public Object user_tiyanUpgrade(Req r) {
        Store.User me = Endpoints.user(store, r);
        if (!"-1".equals(me.hasScope)) {
            return Endpoints.fail("您的帐号不是体验帐号");
        }
        Map<String, Object> a;
        if (r.has("telephone")) {
            String phone = r.get("telephone").trim();
            if (!phone.matches("1\\d{10}")) {
                return Endpoints.fail("请输入正确的手机号");
            }
            me.upgradeTelephone = phone;
            a = Endpoints.answer("1000", "申请已提交，我们会尽快与您联系");
        } else {
            a = Endpoints.ok();
        }
        a.put("hasScope", me.hasScope);
        a.put("userExpiredTime", Endpoints.s(me.userExpiredTime));
        a.put("isApply", Store.empty(me.upgradeTelephone) ? "0" : "1");
        a.put("isOverType", expired(me.userExpiredTime) ? "1" : "0");
        a.put("telephone", Endpoints.s(me.upgradeTelephone));
        return a;
    }

    /* ========================= 微信、钉钉绑定 ========================= */

    /** 绑定微信（bindType 4，openId/unionId）或钉钉（bindType 5，授权 code），回答 Entity */
    public Object bindPlat_addUserBindPlat(Req r) {
        Store.User me = Endpoints.user(store, r);
        String type = r.get("bindType");
        if (BIND_WECHAT.equals(type)) {
            String openId = r.get("openId");
            String unionId = r.get("unionId");
            if (Store.empty(openId) && Store.empty(unionId)) {
                return Endpoints.fail("授权信息为空，请重新授权");
            }
            Store.User other = store.userByWechat(openId, unionId);
            if (other != null && other != me) {
                return Endpoints.fail("该微信已绑定其他账号");
            }
            me.wxOpenId = openId;
            me.wxUnionId = unionId;
        } else if (BIND_DINGTALK.equals(type)) {
            // The authorisation code is looked up in the loaded store.dingtalk identities. The
            // platform is never contacted, so only codes listed in the data succeed.
            Store.Identity identity = Endpoints.found(Store.identity(store.dingtalk, r.get("code")), "钉钉授权失败，请重新授权");
            Store.User other = store.userByDingTalk(identity.openId, identity.unionId);
            if (other != null && other != me) {
                return Endpoints.fail("该钉钉已绑定其他账号");
            }
            me.ddOpenId = identity.openId;
            me.ddUnionId = identity.unionId;
        } else {
            return Endpoints.fail("不支持的绑定类型");
        }
        return Endpoints.answer("1000", "绑定成功");
    }

    /** 解除微信（4）或钉钉（5）绑定，回答 Entity */
    public Object bindPlat_deleteUserBindPlat(Req r) {
        Store.User me = Endpoints.user(store, r);
        String type = r.get("bindType");
        if (BIND_WECHAT.equals(type) && !(Store.empty(me.wxOpenId) && Store.empty(me.wxUnionId))) {
            me.wxOpenId = "";
            me.wxUnionId = "";
        } else if (BIND_DINGTALK.equals(type) && !(Store.empty(me.ddOpenId) && Store.empty(me.ddUnionId))) {
            me.ddOpenId = "";
            me.ddUnionId = "";
        } else {
            return Endpoints.fail("尚未绑定");
        }
        return Endpoints.answer("1000", "解绑成功");
    }

    /* ============================ 个人资料 ============================ */

    /** 修改性别（sex 1 男 2 女，GenderActivity）或个性签名（signature，ActivitySignature），回答 Entity */
    public Object updateMyData_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        if (r.has("sex")) {
            if (!"1".equals(r.get("sex")) && !"2".equals(r.get("sex"))) {
                return Endpoints.fail("性别有误");
            }
            me.sex = r.get("sex");
        }
        if (r.has("signature")) {
            String signature = r.get("signature").trim();
            if (signature.length() == 0) {
                return Endpoints.fail("请输入你的个性签名");
            }
            if (signature.length() > 30) {
                return Endpoints.fail("个性签名不能超过30个字");
            }
            me.signature = signature;
        }
        return Endpoints.answer("1000", "修改成功");
    }

    /** 省份（ModelGetProvinces，键 province），本人所在省份的 parentSelectedStatu 为 "1" */
    public Object updateCityPre_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Province p : store.provinces) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("parentUuid", p.uuid);
            m.put("parentName", p.name);
            m.put("parentSelectedStatu", p.name.equals(me.province) ? "1" : "0");
            list.add(m);
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("province", list);
        return a;
    }

    /** 某省的城市（ModelCityInfos，键 city），本人所在城市的 areaSelectedStatu 为 "1" */
    public Object updateCityCity_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Province p = Endpoints.found(province(r.get("provinceUuid")), "请选择省份");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.City c : p.cities) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("areaUuid", c.uuid);
            m.put("areaName", c.name);
            m.put("areaSelectedStatu", p.name.equals(me.province) && c.name.equals(me.city) ? "1" : "0");
            list.add(m);
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("city", list);
        return a;
    }

    /** 保存所在省市（城市须属于该省），回答 Entity */
    public Object updateCityCommit_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Province p = Endpoints.found(province(r.get("provinceUuid")), "请选择省份");
        for (Store.City c : p.cities) {
            if (c.uuid.equals(r.get("cityUuid"))) {
                me.province = p.name;
                me.city = c.name;
                return Endpoints.answer("1000", "修改成功");
            }
        }
        return Endpoints.fail("请选择城市");
    }

    /** 星座（constellationCode 1-12，ConstellationActivity），回答 Entity */
    public Object data_constellation_alter_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        int code = r.getInt("constellationCode", 0);
        if (code < 1 || code > 12) {
            return Endpoints.fail("星座有误");
        }
        me.constellation = String.valueOf(code);
        return Endpoints.answer("1000", "修改成功");
    }

    /** 上传头像（文件 logo.file），个人信息的 logo 换成新地址 */
    public Object userInfo_logo(Req r) {
        Store.User me = Endpoints.user(store, r);
        if (r.file("logo.file") == null) {
            return Endpoints.fail("请选择图片");
        }
        // The uploaded picture is only checked for presence and is never stored. The new imagePath
        // just gets a fresh number from uploads, and any /img/ link answers with the same 1×1 PNG.
        me.imagePath = "/img/logo-" + me.uuid + "-" + (++uploads) + ".png";
        Map<String, Object> a = Endpoints.answer("1000", "上传成功");
        a.put("imagePath", Endpoints.link(r, me.imagePath));
        return a;
    }

    /** 上传人脸照片（文件 userHead，人脸验证的底图），个人信息的 headPath 换成新地址 */
    public Object userInfo_uploadHead(Req r) {
        Store.User me = Endpoints.user(store, r);
        if (r.file("userHead") == null) {
            return Endpoints.fail("请选择图片");
        }
        me.headPath = "/img/head-" + me.uuid + "-" + (++uploads) + ".png";
        Map<String, Object> a = Endpoints.answer("1000", "上传成功");
        a.put("headPath", Endpoints.link(r, me.headPath));
        return a;
    }

    /* ============================ 密保、手机 ============================ */

    /** 设置或修改密保（已有密保时须带 verifyUuid 和原答案 answer），回答 Entity */
    public Object userInfo_editVerify(Req r) {
        Store.User me = Endpoints.user(store, r);
        if (!Store.empty(me.question) && !(Endpoints.s(me.verifyUuid).equals(r.get("verifyUuid"))
                && Endpoints.s(me.answer).equals(r.get("answer").trim()))) {
            return Endpoints.fail("原密保答案错误");
        }
        String question = r.get("newVerifyQuestion").trim();
        String answer = r.get("newVerifyAnswer").trim();
        if (question.length() == 0) {
            return Endpoints.fail("请选择新密保问题");
        }
        if (answer.length() == 0) {
            return Endpoints.fail("请输入新密保答案");
        }
        if (Store.empty(me.verifyUuid)) {
            me.verifyUuid = "v-" + me.uuid.substring(me.uuid.indexOf('-') + 1);
        }
        me.question = question;
        me.answer = answer;
        return Endpoints.answer("1000", "密保设置成功");
    }

    /** 图形验证码（VerificationCode.yzmPath） */
    public Object mobile_getPicYzm(Req r) {
        Store.User me = Endpoints.user(store, r);
        Map<String, Object> a = Endpoints.ok();
        a.put("yzmPath", r.head + "/img/yzm-" + me.uuid + ".png");
        return a;
    }

    /**
     * 绑定手机的短信验证码：先核对图形验证码（错了回 10022）；isReBind 0 时手机号已绑在别的账号上回
     * 10024（用户确认改绑后以 isReBind 1 再发）。回答 Entity。
     */
    public Object mobile_sendSmsYzm(Req r) {
        Store.User me = Endpoints.user(store, r);
        // The picture code is checked against the one store.picCode, not against a per-request
        // image. The yzmPath from mobile_getPicYzm is served by ApiServer as the same 1×1 PNG as
        // every other /img/ link, so the picture carries no code to read.
        if (!store.picCode.equalsIgnoreCase(r.get("picYzm").trim())) {
            return Endpoints.answer(PIC_CODE_WRONG, "图形验证码错误");
        }
        String mobile = r.get("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            return Endpoints.fail("请输入正确的手机号");
        }
        Store.User owner = store.userByMobile(mobile);
        if (!"1".equals(r.get("isReBind")) && owner != null) {
            if (owner == me) {
                return Endpoints.fail("该手机号已绑定当前账号");
            }
            return Endpoints.answer(MOBILE_BOUND_OTHER, "该手机号已绑定其他账号");
        }
        // No text message goes out here. The code stored for the number is the single
        // store.smsCode, shared by every user and number, whereas the platform sends a code to the
        // phone. mobile_bindMobile later accepts exactly this stored value.
        store.smsSent.put(mobile, store.smsCode);
        return Endpoints.answer("1000", "验证码已发送");
    }

    /**
     * 绑定手机（isUnBind 0：绑定新号码，从原账号上解下）或验证并解除原手机（isUnBind 1，换绑的第一步）。
     * 图形验证码、短信验证码都要对。回答 Entity。
     */
    public Object mobile_bindMobile(Req r) {
        Store.User me = Endpoints.user(store, r);
        if (!store.picCode.equalsIgnoreCase(r.get("picYzm").trim())) {
            return Endpoints.answer(PIC_CODE_WRONG, "图形验证码错误");
        }
        String mobile = r.get("mobile").trim();
        String sent = store.smsSent.get(mobile);
        if (sent == null || !sent.equals(r.get("smsYzm").trim())) {
            return Endpoints.fail("短信验证码错误");
        }
        store.smsSent.remove(mobile);
        if ("1".equals(r.get("isUnBind"))) {
            if (!mobile.equals(me.mobile)) {
                return Endpoints.fail("不是当前绑定的手机号");
            }
            me.mobile = "";
            return Endpoints.answer("1000", "验证成功");
        }
        Store.User owner = store.userByMobile(mobile);
        if (owner != null) {
            owner.mobile = "";
        }
        me.mobile = mobile;
        return Endpoints.answer("1000", "绑定成功");
    }

    /* ============================ 版本更新 ============================ */

    /** 新版本安装包（update_url 的 downloadUrl） */
    public Object app_download(Req r) {
        // The platform serves a real installation package. This one is 64 KiB of zero bytes apart
        // from its first two, and it is the same for every version.
        byte[] apk = new byte[64 * 1024];
        apk[0] = 'P';
        apk[1] = 'K';
        return apk;
    }

    /** 下载新版本后的记录（AppUpdateService），appVersionId 须是当前发布的版本，回答 Entity */
    public Object updateRecode_url(Req r) {
        if (r.getInt("appVersionId", -1) != store.version.appVersionId) {
            return Endpoints.fail("版本不存在");
        }
        return Endpoints.answer("1000", "已记录");
    }

    /** 版本号逐段比较，"0.9.5" < "1.0.0"；a 小于 b 时为负 */
    static int compareVersions(String a, String b) {
        String[] x = Endpoints.s(a).split("\\.");
        String[] y = Endpoints.s(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /* ================================ 共用 ================================ */

    private Store.Province province(String uuid) {
        for (Store.Province p : store.provinces) {
            if (p.uuid.equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** 到期时间已过（空为不限期） */
    private static boolean expired(String expiredTime) {
        if (Store.empty(expiredTime)) {
            return false;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(expiredTime).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
