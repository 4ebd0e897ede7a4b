package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent

/**
 * A TitleActivity screen titled "阅读摇钱树". newInstance starts it with no extras.
 */
class RiceTreeActivity : TitleActivity("阅读摇钱树") {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, RiceTreeActivity::class.java))
        }
    }
}
