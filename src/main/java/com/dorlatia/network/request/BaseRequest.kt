package com.dorlatia.network.request

import com.dorlatia.ProjectConstants

/**
 * Subclasses call this constructor with no arguments, so app_id starts at ProjectConstants.APP_ID.
 */
open class BaseRequest(
    var app_id: Int = ProjectConstants.APP_ID,
)
