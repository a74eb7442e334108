package com.dorlatia.network.response

import com.dorlatia.utils.model.MemberData

/**
 * Also the answer to the list of all blocked members.
 */
class FavoriteListResponse(var data: FavoriteListData? = null) : BaseResponse() {
    data class FavoriteListData(var member_list: List<MemberData>? = null)
}
