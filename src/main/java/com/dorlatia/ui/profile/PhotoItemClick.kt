/*
 * Page click callback; the default body ignores the position.
 */
package com.dorlatia.ui.profile

interface PhotoItemClick {
    fun onItemClick(position: Int) {}
}
