package com.dorlatia.network.request

/**
 * method is 1 to add the member to the category's list and 0 to remove it.
 */
data class MethodRequest(
    var member_id: Int,
    var method: Int,
): BaseRequest()
