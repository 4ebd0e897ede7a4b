package com.jalvinor.base.config

import com.jalvinor.ui.R

/**
 * These are process-wide settings; the vars can be changed at run time.
 */
object GlobalConfig {
    /** The token of the logged-in user; null when logged out. */
    var login_ToKen: String? = null

    /**
     * WC_APPID is registered with WeChat in BaseApplication.onCreate.
     */
    const val WC_APPID = "wx_jalvinor_appid"
    const val WC_AppSecret = "wx_jalvinor_secret"

    var appLogoID = R.mipmap.ic_logo
    var appName = "Jalvinor"

    /** The app's server; runs and tests point it at the stand-in in stubs/. */
    var SERVER_URL = "http://127.0.0.1:8080/"
    /** WeChat's sign-in API. */
    var WC_API_URL = "https://api.weixin.qq.com/"
}
