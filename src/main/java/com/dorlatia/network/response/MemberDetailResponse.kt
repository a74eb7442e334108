/*
 * Gson shape of the member/detail answer: one member's profile fields, favourite and block flags,
 * counters and photo urls. MemberFragmentDirections puts the data in the chat bundle and
 * ChatFragment casts it back, so every field must remain a Serializable type.
 */
package com.dorlatia.network.response

import java.io.Serializable

class MemberDetailResponse(var data: MemberDetailData? = null) : BaseResponse() {
    /**
     * Serializable, since it is also a navigation argument of the chat screen.
     */
    data class MemberDetailData(
        var member_id: Int = 0,
        var is_favorite: Boolean = false,
        var is_block: Boolean = false,
        var level: Int = 0,
        var be_favorite: Int = 0,
        var be_watched: Int = 0,
        var nickname: String = "",
        var residence: Int = 0,
        var age: Int = 0,
        var job: String = "",
        var gender: Int = 0,
        var education: Int = 0,
        var constellation: Int = 0,
        var height: Int = 0,
        var introduction: String? = null,
        var photos: List<String> = listOf(),
    ) : Serializable
}
