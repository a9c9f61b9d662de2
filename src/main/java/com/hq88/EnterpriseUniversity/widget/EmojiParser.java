package com.hq88.EnterpriseUniversity.widget;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情编码：发表分享/回复前把表情（基本平面以外的字符，服务器的 utf8 存不下）写成
 * [e]码位十六进制[/e]，例如 😄 写成 [e]1f604[/e]；显示时再还原。
 */
public class EmojiParser {

    private static final Pattern EMOJI_CODE = Pattern.compile("\\[e\\]([0-9a-fA-F]{1,6})\\[/e\\]");

    private EmojiParser() {
    }

    /**
     * 把文本里的表情换成 [e]码位[/e]，其余字符不变。
     */
    public static String emojiText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)) {
                sb.append("[e]").append(Integer.toHexString(codePoint)).append("[/e]");
            } else {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    /**
     * 把 [e]码位[/e] 还原成表情字符。
     */
    public static String parseEmoji(String text) {
        if (text == null || text.indexOf("[e]") < 0) {
            return text;
        }
        Matcher matcher = EMOJI_CODE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            int codePoint = Integer.parseInt(matcher.group(1), 16);
            String replacement = Character.isValidCodePoint(codePoint)
                    ? new String(Character.toChars(codePoint)) : matcher.group();
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
