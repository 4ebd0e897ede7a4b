/*
 * Hides the soft keyboard using the window token of editText, so the view must be attached to a
 * window.
 */
package com.jalvinor.utils.app

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object InputManagerUtils {
    fun closeKeybord(editText: EditText, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
