package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分享/回复的输入框。可以直接输入表情，发表时由 {@link EmojiParser#emojiText(String)} 编码。
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
