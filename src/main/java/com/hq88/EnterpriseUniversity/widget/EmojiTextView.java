package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示分享/回复内容的TextView：内容里编码过的表情 [e]码位[/e] 还原成表情再显示。
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置内容（可含编码过的表情），null 显示为空。
     */
    public void setMText(String text) {
        setText(text == null ? "" : EmojiParser.parseEmoji(text));
    }
}
