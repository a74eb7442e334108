/*
 * Gson shape of the member/my_data answer. Unlike MemberDetailData, it has first and last names
 * and no favourite or block flags. PreferencesUtil.setMyData stores it whole and copies out its
 * level.
 */
package com.dorlatia.network.response

class PreviewMydataResponse(var data: MyData? = null) : BaseResponse() {
    data class MyData(
        var member_id: Int = 0,
        var level: Int = 0,
        var nickname: String = "",
        var first: String = "",
        var last: String = "",
        var residence: Int = 0,
        var age: Int = 0,
        var job: String = "",
        var gender: Int = 0,
        var education: Int = 0,
        var constellation: Int = 0,
        var height: Int = 0,
        var introduction: String? = null,
        var be_favorite: Int = 0,
        var be_watched: Int = 0,
        var photos: List<String> = listOf(),
    )
}
