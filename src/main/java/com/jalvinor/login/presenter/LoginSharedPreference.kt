/*
 * Reads and writes two strings in the private "login" preferences file. Each access fetches the
 * file again through BaseApplication.context, so it only works after the application's onCreate. A
 * missing key reads back as an empty string.
 */
package com.jalvinor.login.presenter

import android.content.Context
import com.jalvinor.base.BaseApplication

/**
 * The phone and password of the last successful login.
 */
object LoginSharedPreference {
    private val mPreferences get() = BaseApplication.context.getSharedPreferences("login", Context.MODE_PRIVATE)

    var loginMobile: String?
        get() = mPreferences.getString("mobile", "")
        set(value) = mPreferences.edit().putString("mobile", value).apply()

    var loginPassword: String?
        get() = mPreferences.getString("password", "")
        set(value) = mPreferences.edit().putString("password", value).apply()
}
