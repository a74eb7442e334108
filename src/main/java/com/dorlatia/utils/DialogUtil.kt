package com.dorlatia.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dorlatia.R

/**
 * A message with one confirm button that only closes it.
 */
fun showDlgConfirm(context: Context, msg: String, cancelable: Boolean = false) {
    AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable)
        .setPositiveButton(R.string.btn_confirm, null).show()
}

/**
 * A message that can only be closed by its button, which runs onClick.
 */
fun showDlgOneBtn(context: Context, msg: String, onClick: DialogInterface.OnClickListener) {
    AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
        .setPositiveButton(R.string.btn_confirm, onClick).show()
}
