package com.dorlatia.network.response

/**
 * Code 1000 is success; any other code comes with the server's message.
 */
open class BaseResponse(
    var code: Int? = null,
    var message: String? = null,
)
