package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent

/**
 * A TitleActivity screen titled "爆文竞赛". newInstance starts it with no extras.
 */
class ContestActivity : TitleActivity("爆文竞赛") {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ContestActivity::class.java))
        }
    }
}
