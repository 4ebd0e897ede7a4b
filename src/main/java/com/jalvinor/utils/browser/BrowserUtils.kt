package com.jalvinor.utils.browser

import android.content.Context
import android.content.Intent
import android.net.Uri

object BrowserUtils {
    /** Opens url in the phone's browser. */
    fun openBrowser(context: Context, url: String?) {
        // This throws when no app can open url, for example a url without a scheme.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
