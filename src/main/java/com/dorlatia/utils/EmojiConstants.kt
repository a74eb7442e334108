package com.dorlatia.utils

import com.dorlatia.R

/**
 * The code at each index of emojiString is shown as the image at the same index of emojiRes.
 */
object EmojiConstants {
    val emojiString = listOf("[smile]", "[laugh]", "[cry]", "[angry]", "[heart]")
    val emojiRes = listOf(
        R.mipmap.emoji_smile,
        R.mipmap.emoji_laugh,
        R.mipmap.emoji_cry,
        R.mipmap.emoji_angry,
        R.mipmap.emoji_heart,
    )
}
