/*
 * Two hooks for the outcome of a login: success or cancellation.
 */
package com.jalvinor.login.ui.callback

interface LoginCallBack {
    fun loginSuccess()

    fun loginCancle()
}
