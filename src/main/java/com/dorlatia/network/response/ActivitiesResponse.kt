/*
 * Namespace for one activity's fields; only image may be null.
 */
package com.dorlatia.network.response

class ActivitiesResponse {
    data class ActivitiesListData(
        var title: String = "",
        var event_time: String = "",
        var image: String? = null,
        var short_description: String = "",
    )
}
