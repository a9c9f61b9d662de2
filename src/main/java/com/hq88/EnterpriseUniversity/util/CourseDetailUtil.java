/*
 * Stateless helpers shared by course pages. It holds the column definitions for per-user download
 * and upload tables, shows and hides the soft keyboard, tests whether a touch is inside the
 * focused input field, turns [e]hex[/e] emoji codes in share and reply lists back into characters,
 * and checks free space before video caching. The methods do not depend on each other.
 */
package com.hq88.EnterpriseUniversity.util;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hq88.EnterpriseUniversity.bean.CourseShare;
import com.hq88.EnterpriseUniversity.bean.CourseShareComment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 课程详情（以及上传、直播回看）页共用的方法和建表语句
 */
public class CourseDetailUtil {

    /**
     * 课程下载记录表 filedownlog + 用户uuid（去掉 -）的列定义，接在 "CREATE TABLE IF NOT EXISTS 表名" 后面。
     * downlondState：1 下载中/排队，2 已下载完成；isDownloading：1 正在下载；encryptionState：1 文件已加密。
     */
    public static final String createtable = " (_id integer primary key autoincrement, courseUuid, chapterTitle, chapterUuid, "
            + "courseImagePath, downPath, isCompany, playTime, downlondState INTEGER, totalSize, progressSize, savePath, "
            + "isDownloading INTEGER DEFAULT 0, encryptionState INTEGER DEFAULT 0, thread_01, thread_02, thread_03, thread_04)";

    /**
     * 微课上传记录表 fileuploadlog + 用户uuid（去掉 -）的列定义。
     * key 是七牛的文件 key；uploadState：0 已暂停/取消，1 上传中，2 完成。
     */
    public static final String createtableFileUpLoad = " (_id integer primary key autoincrement, uploadToken, filePath, "
            + "fileName, fileType, upLoadType INTEGER, uploadState INTEGER, totalSize, progressSize, progress, upSpeed, "
            + "key, courseUuid, persistentId, uploadTime)";

    /**
     * 触摸点不在当前获得焦点的输入框内时为 true（用来决定是否收起软键盘）
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // The instanceof check also rejects null. The bounds are the view's position in its window
        // plus its size. Because the test is strict, a touch exactly on an edge counts as outside.
        // Example: left 0 and width 300; x=150 gives false, and x=300 gives true.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // A null view or a view that is not an EditText never asks for the keyboard to be hidden.
        return false;
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftInput(Context context, IBinder token) {
        // A view that is not attached has no window token, so a null token is simply skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 弹出软键盘
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 发表分享/回复时表情被编码为 [e]码位十六进制[/e]，例如 [e]1f604[/e] */
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[e\\]([0-9a-fA-F]{1,6})\\[/e\\]");

    /**
     * 把分享和回复内容里编码过的表情还原为表情字符，返回同一个列表
     */
    public static List<CourseShare> emojiDataChange(List<CourseShare> list) {
        // A null list is passed through unchanged.
        if (list == null) {
            return null;
        }
        for (CourseShare share : list) {
            // Each item is changed in place, so the caller's objects now hold the decoded text.
            share.setContent(decodeEmoji(share.getContent()));
            if (share.getCommendList() != null) {
                for (CourseShareComment comment : share.getCommendList()) {
                    comment.setContent(decodeEmoji(comment.getContent()));
                }
            }
        }
        return list;
    }

    private static String decodeEmoji(String content) {
        // Content without "[e]" skips the regex work.
        if (content == null || content.indexOf("[e]") < 0) {
            return content;
        }
        Matcher matcher = EMOJI_CODE.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // The group has at most 6 hex digits, so parseInt cannot overflow. Example:
            // "[e]1f604[/e]" gives 0x1F604, which toChars turns into a surrogate pair.
            int codePoint = Integer.parseInt(matcher.group(1), 16);
            // Values above 0x10FFFF, such as "ffffff", are not valid code points, so the original
            // [e]...[/e] text is kept.
            String replacement = Character.isValidCodePoint(codePoint)
                    ? new String(Character.toChars(codePoint)) : matcher.group();
            // quoteReplacement stops appendReplacement from reading $ or \ in the replacement as
            // group references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        // This copies the text after the last match. Without it, the tail would be lost.
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 主存储的剩余空间是否足够缓存视频（大于 200M）
     */
    public static boolean hasEnoughSpace(Context context) {
        // Only the first path from TDevice is checked. An empty array would throw
        // ArrayIndexOutOfBoundsException.
        String[] path = TDevice.getVolumePathsList(context);
        float availableSize = TDevice.getstorageAvaliableSize(path[0]);
        // The test is strict: a value exactly equal to 0.2 counts as not enough.
        return availableSize > 0.2f;
    }
}
