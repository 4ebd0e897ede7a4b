/*
 * Wraps one login status code, matched against the companion constants, for posting on RxBus.
 */
package com.jalvinor.login.presenter.modle.bean

class LoginStatusBean constructor(private val code: Int) {

    companion object {
        const val Login_Success_Code = 1
        const val Login_Success_Cancle = 2
        const val Logout_Success_Code = 3
    }

    var mCode = 0

    init {
        mCode = code
    }
}
