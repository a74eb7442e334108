/*
 * A search record holding just its text, empty by default.
 */
package com.dorlatia.utils.model

data class SearchRecordData(var text: String = "")
