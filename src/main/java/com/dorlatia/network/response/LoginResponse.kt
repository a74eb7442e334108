package com.dorlatia.network.response

/**
 * data.token is sent with every later call (AppClientManager).
 */
class LoginResponse(var data: LoginData? = null) : BaseResponse() {
    data class LoginData(
        var token: String = "",
        var member_id: Int = 0,
        var level: Int = 0,
        var nickname: String = "",
    )
}
