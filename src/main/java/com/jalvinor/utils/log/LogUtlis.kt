/*
 * Writes debug messages and throwables to the Android log under one tag.
 */
package com.jalvinor.utils.log

import android.util.Log

object LogUtlis {
    private const val TAG = "jalvinor"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}
