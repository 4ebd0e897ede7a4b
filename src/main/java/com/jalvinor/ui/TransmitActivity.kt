/*
 * A TitleActivity screen titled "阅读转发". newInstance starts it with no extras.
 */
package com.jalvinor.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.ui.ui.TitleActivity

class TransmitActivity : TitleActivity("阅读转发") {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, TransmitActivity::class.java))
        }
    }
}
