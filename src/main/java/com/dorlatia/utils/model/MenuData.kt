package com.dorlatia.utils.model

import java.io.Serializable

/**
 * A menu item that opens a list screen; type is one of Constants.Type.
 */
data class MenuData(
    var title: String = "",
    var description: String? = null,
    var type: Int = 0,
) : Serializable
