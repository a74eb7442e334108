package com.dorlatia.utils.model

/**
 * A member in a list. residenceStr, educationStr and ageStr are filled by the screen for display.
 */
data class MemberData(
    var member_id: Int = 0,
    var nickname: String = "",
    var age: Int = 0,
    var residence: Int = 0,
    var education: Int = 0,
    var job: String? = null,
    var image: String? = null,
    var introduction: String? = null,
    var level: Int = 0,
    var favorite_also: Boolean = false,
    var residenceStr: String = "",
    var educationStr: String = "",
    var ageStr: String = "",
)
