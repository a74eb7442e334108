/*
 * Holds fixed values shared app-wide: a numeric id and hex strings.
 */
package com.dorlatia

object ProjectConstants {

    const val APP_ID = 2

    const val FAV_TAB_SELECTED = "#F9EADB"
    const val FAV_TAB_UNSELECTED = "#7A5565"

    const val VIP_TEXT = "#F4807B"
}
