/*
 * Walks emojiString in order and, for every occurrence of each code, lays an ImageSpan of the
 * matching drawable over it, sized to the line height. The codes themselves stay in the text.
 */
package com.dorlatia.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Shows msg with each emoji code of EmojiConstants.emojiString as its image; null shows nothing.
 */
fun TextView.setMessage(msg: String?) {
    val span = SpannableString(msg ?: "")
    EmojiConstants.emojiString.forEachIndexed { index, code ->
        var start = span.indexOf(code)
        while (start >= 0) {
            val drawable = ContextCompat.getDrawable(context, EmojiConstants.emojiRes[index])!!
            drawable.setBounds(0, 0, lineHeight, lineHeight)
            span.setSpan(ImageSpan(drawable), start, start + code.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The next search starts after this match, so every repeat is found and no two matches
            // overlap.
            start = span.indexOf(code, start + code.length)
        }
    }
    text = span
}
