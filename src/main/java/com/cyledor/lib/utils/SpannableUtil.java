/*
 * Builds styled text one segment at a time: each append notes where the new text starts and
 * attaches every given span to exactly that range.
 */
package com.cyledor.lib.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 分段设置样式的文本，每段文字带上各自的 span
 */
public class SpannableUtil extends SpannableStringBuilder {

    public SpannableUtil(String text, Object... spans) {
        append(text, spans);
    }

    /**
     * 追加一段文字并给它设置 spans；文字为空而有 span（如 ImageSpan）时用一个空格占位
     */
    public SpannableUtil append(String text, Object... spans) {
        if (text == null) text = "";
        if (text.length() == 0 && spans != null && spans.length > 0) text = " ";
        // start is read before the text is added, so the spans cover only this segment; a span
        // object already attached elsewhere is moved here, not copied.
        int start = length();
        append(text);
        if (spans != null) {
            for (Object span : spans) {
                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside this span.
                setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }
}
