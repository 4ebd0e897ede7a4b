/*
 * Drives the login and register screens against the in-memory server and checks what a caller of
 * LoginHelper.isLogin hears through LoginCallBack. A test opens LoginActivity from the intent
 * isLogin starts, types into the fields, clicks, and then calls idle so posted results run before
 * the assertions. Outcomes are read from the token in GlobalConfig, UserHelper, toasts, whether
 * the screen finishes, and the server's account map.
 */
package com.jalvinor

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.R
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.login.ui.ui.RegisterActivity
import com.jalvinor.ui.helper.UserHelper
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_register.confirmButton
import kotlinx.android.synthetic.main.activity_register.passwordEditText as registerPassword
import kotlinx.android.synthetic.main.activity_register.userTextView as registerPhone
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    /**
     * Records callback events in order, so a test can check both which ones came and that none
     * came twice.
     */
    private val heard = ArrayList<String>()
    private val callBack = object : LoginCallBack {
        override fun loginSuccess() { heard.add("success") }
        override fun loginCancle() { heard.add("cancel") }
    }

    /** Opens the login screen as a caller waiting in LoginHelper.isLogin does. */
    private fun openLogin(): LoginActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With no token, isLogin returns false and starts the login screen. That started intent is
        // what the screen is built from.
        assertFalse(LoginHelper.instances.isLogin(caller, callBack))
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    private fun LoginActivity.type(phone: String, password: String) {
        userTextView.setText(phone)
        passwordEditText.setText(password)
    }

    @Test
    fun logsInThroughTheScreen() {
        server.accounts["13800000001"] = "secret"
        val activity = openLogin()
        activity.type("13800000001", "secret")
        activity.loginButton.performClick()
        idle()

        assertTrue(LoginHelper.instances.isLogin())
        // The server gives a user the id 1000 plus the account's place in its map. This is the
        // only account, so the id is 1000.
        assertEquals(1000, UserHelper.instances.mUserID)
        assertEquals(listOf("success"), heard)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        // A fresh login screen must show the last phone, and the password must be kept in
        // LoginSharedPreference.
        val next = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("13800000001", next.userTextView.text.toString())
        assertEquals("secret", LoginSharedPreference.loginPassword)
    }

    @Test
    fun inputChecksStopBeforeTheServer() {
        // Each of these would log in if it reached the server.
        server.accounts["1380000000"] = "secret"
        server.accounts["13800000001"] = ""
        val activity = openLogin()
        // The cases are an empty phone, a 10-digit phone and an empty password. Each toast must
        // name the failed check, and no token may appear.
        for ((phone, password, error) in listOf(
                Triple("", "secret", R.string.login_error_no_phone),
                Triple("1380000000", "secret", R.string.login_error_format_phone),
                Triple("13800000001", "", R.string.login_error_no_password))) {
            activity.type(phone, password)
            activity.loginButton.performClick()
            idle()
            assertEquals(activity.getString(error), ShadowToast.getTextOfLatestToast())
        }
        assertNull(GlobalConfig.login_ToKen)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServerMessageAndStays() {
        server.accounts["13800000001"] = "secret"
        val activity = openLogin()
        activity.type("13800000001", "wrong")
        // Pressing Enter in the password field must submit the same way the login button does, so
        // the server's answer comes back as the toast.
        activity.passwordEditText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        idle()

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(GlobalConfig.login_ToKen)
        assertFalse(activity.isFinishing)
        assertTrue(heard.isEmpty())
    }

    @Test
    fun closingCancelsAndALoggedInCallerHearsSuccessAtOnce() {
        openLogin().closeView.performClick()
        idle()
        assertEquals(listOf("cancel"), heard)

        // A token alone counts as logged in. isLogin then reports success to the callback at once
        // and starts no screen.
        GlobalConfig.login_ToKen = "token"
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(LoginHelper.instances.isLogin(caller, callBack))
        assertEquals(listOf("cancel", "success"), heard)
        assertNull(shadowOf(caller).nextStartedActivity)
    }

    /** Taps button on the login screen, fills the RegisterActivity it opens, and hands its result back. */
    private fun registerFrom(login: LoginActivity, button: View, phone: String, password: String): RegisterActivity {
        button.performClick()
        // The login screen must start RegisterActivity for a result with REGISTER_CODE. The same
        // intent identifies that request when the result is fed back below.
        val started = shadowOf(login).nextStartedActivityForResult
        assertEquals(RegisterActivity.REGISTER_CODE, started.requestCode)
        val register = Robolectric.buildActivity(RegisterActivity::class.java, started.intent).setup().get()
        register.registerPhone.setText(phone)
        register.registerPassword.setText(password)
        register.confirmButton.performClick()
        idle()
        // receiveResult finds the request by the started intent and calls the login screen's
        // onActivityResult with the register screen's result code and intent. The following idle
        // runs what that starts.
        shadowOf(login).receiveResult(started.intent, shadowOf(register).resultCode, shadowOf(register).resultIntent)
        idle()
        return register
    }

    @Test
    fun registersAndComesBackLoggedInButNotTwice() {
        val login = openLogin()
        registerFrom(login, login.registerButton, "13800000002", "secret")
        assertEquals("secret", server.accounts["13800000002"])
        assertTrue(LoginHelper.instances.isLogin())
        assertTrue(login.isFinishing)

        // Logs out by hand so the next openLogin starts the login screen again.
        GlobalConfig.login_ToKen = null
        val again = openLogin()
        // The same phone a second time gets the server's already-registered answer. The register
        // screen stays open and no token is set.
        assertFalse(registerFrom(again, again.registerButton, "13800000002", "other").isFinishing)
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast())
        assertFalse(LoginHelper.instances.isLogin())
    }

    @Test
    fun resetsThePasswordAndLogsInWithTheNewOne() {
        server.accounts["13800000001"] = "old"
        val login = openLogin()
        // The forgot-password button opens the same RegisterActivity, and its confirm resets the
        // password on the server.
        registerFrom(login, login.forgotPasswordButton, "13800000001", "new")
        assertEquals("new", server.accounts["13800000001"])
        assertTrue(LoginHelper.instances.isLogin())
    }
}
