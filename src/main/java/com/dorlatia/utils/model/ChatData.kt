package com.dorlatia.utils.model

import com.google.firebase.Timestamp

/**
 * One conversation in the chat list. type 0 is text, 1 a sticker and 2 an emoji; new counts the
 * unread messages.
 */
data class ChatData(
    var nickname: String = "",
    var msg: String? = null,
    var type: Int = 0,
    var update: Timestamp? = null,
    var new: Int = 0,
    var level: Int? = null,
    var photo: String? = null,
)
