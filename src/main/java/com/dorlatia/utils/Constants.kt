package com.dorlatia.utils

object Constants {
    /**
     * The chat rules compare levels, so NEW < VIP < SERVICE.
     */
    object Level {
        const val NEW = 1
        const val VIP = 2
        const val SERVICE = 3
    }

    /**
     * Row types of the list adapters; each value is distinct.
     */
    object Type {
        const val DEFAULT = 0
        const val TYPE2 = 1
        const val TYPE3 = 2
        const val TYPE4 = 3
        const val EDIT = 4
        const val CANCEL1 = 5
        const val CANCEL2 = 6
    }

    object Filter {
        const val constellation = 0
        const val education = 1
        const val residence = 2
    }

    object BundleKey {
        const val BLOCK_ID = "block_id"
        const val IS_BLOCK = "is_block"
        const val IS_FAV = "is_fav"
    }

    /**
     * Category 1 is favourite and 2 is block.
     */
    val categoryEditPath = mapOf(1 to "favorite", 2 to "block")
}
