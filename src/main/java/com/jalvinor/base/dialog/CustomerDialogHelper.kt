/*
 * Shows view in a new Dialog on each call and keeps no handle to close it. cancelable decides
 * whether back closes it.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

object CustomerDialogHelper {
    fun showDialog(context: Context, view: View, cancelable: Boolean) {
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.setCancelable(cancelable)
        dialog.show()
    }
}
