package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent

/**
 * A TitleActivity screen titled "我的名片". newInstance starts it with no extras.
 */
class MyCardActivity : TitleActivity("我的名片") {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, MyCardActivity::class.java))
        }
    }
}
