package com.dorlatia.network.request

/**
 * Pages start at 1.
 */
data class PageRequest(
    var page: Int,
): BaseRequest()
