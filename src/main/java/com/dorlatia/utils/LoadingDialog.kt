package com.dorlatia.utils

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * One loading spinner at a time; a new show replaces the one before.
 */
object LoadingDialog {
    private var dialog: Dialog? = null

    fun show(context: Context) {
        cancel()
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun cancel() {
        dialog?.dismiss()
        dialog = null
    }
}
