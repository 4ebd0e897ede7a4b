package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent

/**
 * A TitleActivity screen titled "积分活动". newInstance starts it with no extras.
 */
class ProgressActiveActivity : TitleActivity("积分活动") {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ProgressActiveActivity::class.java))
        }
    }
}
