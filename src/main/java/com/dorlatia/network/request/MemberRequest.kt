/*
 * Body for calls about one member, adding member_id to BaseRequest.
 */
package com.dorlatia.network.request

data class MemberRequest(
    var member_id: Int,
): BaseRequest()
