package com.dorlatia.network.request

/**
 * Subclasses call this constructor with no arguments, so app_id starts at 2.
 */
open class BaseRequest(
    var app_id: Int = 2,
)
