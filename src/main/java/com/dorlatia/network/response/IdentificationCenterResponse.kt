/*
 * Namespace for a title and subtitle pair, both empty by default.
 */
package com.dorlatia.network.response

class IdentificationCenterResponse {
    data class IdentificationCenterData(var title: String = "", var sub_title: String = "")
}
