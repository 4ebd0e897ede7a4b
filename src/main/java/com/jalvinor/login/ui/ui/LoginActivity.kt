/*
 * Runs the phone-and-password login screen. It pre-fills the fields from LoginSharedPreference,
 * checks the input locally and hands it to the presenter, which answers through callBackLogin. The
 * Type extra set by newInstance can send the user straight on to registration. An OK registration
 * result in onActivityResult fills the fields and logs in at once. Finishing without a token posts
 * a cancel LoginStatusBean, which LoginHelper passes to its pending callback.
 */
package com.jalvinor.login.ui.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.contract.LoginContract
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.InputManagerUtils
import com.jalvinor.utils.app.MatchUtils
import com.jalvinor.utils.rx.RxBus

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginContract.LoginPresenter>(), LoginContract.LoginView {
    // Set from the TYPE extra of a registration result.
    private var mType = 0
    override fun initContentView(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        logoView.setImageResource(GlobalConfig.appLogoID)
        nameView.text = GlobalConfig.appName

        // Both fields are pre-filled from LoginSharedPreference, so a stored mobile and password
        // can be submitted without typing.
        userTextView.setText(LoginSharedPreference.loginMobile)
        passwordEditText.setText(LoginSharedPreference.loginPassword)
    }

    override fun initPresenter(): LoginContract.LoginPresenter? {
        return LoginContract.LoginPresenter(this)
    }


    override fun initViews() {
        // Type 1 opens registration as soon as the views are set up; any other value shows only
        // the login form.
        if (intent.getIntExtra("Type", 0) == 1) {
            LoginHelper.instances.register(this)
        }

        registerButton.setOnClickListener { LoginHelper.instances.register(this) }
        forgotPasswordButton.setOnClickListener { LoginHelper.instances.findPassword(this) }
        loginButton.setOnClickListener { attemptLogin() }
        passwordEditText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning false keeps the key event unconsumed, so the field still gets default
                // Enter handling after attemptLogin starts.
                if (event?.let { it.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER } == true) {
                    attemptLogin()
                }
                return false
            }
        })
        closeView.setOnClickListener{this.finish()}
    }


    // The checks run in order and stop at the first failure, each with its own message: empty
    // phone, bad phone format, then empty password. Both values are trimmed, so a password of only
    // spaces counts as empty.
    private fun attemptLogin() {
        val username = userTextView.text.toString().trim()
        val password = passwordEditText.text.toString().trim()
        if (TextUtils.isEmpty(username)) {
            showMsg(getString(R.string.login_error_no_phone))
            return
        }
        if (!MatchUtils.isMoble(username)) {
            showMsg(getString(R.string.login_error_format_phone))
            return
        }
        if (TextUtils.isEmpty(password)) {
            showMsg(getString(R.string.login_error_no_password))
            return
        }
        // The keyboard is closed and the loading view shown before the request; callBackLogin
        // hides the loading view again.
        InputManagerUtils.closeKeybord(passwordEditText, this)

        showLoading(getString(R.string.login_loading))
        mPresenter?.login(username, password)
    }



    // Called after a successful login (a failed one shows its message and keeps the screen): the
    // message shows and the activity closes.
    override fun callBackLogin(msg: String?) {
        showMsg(msg)
        hideLoading()
        this.finish()

    }

    // Leaving without a token (close button, back) tells a caller waiting in LoginHelper.isLogin that the
    // login was cancelled.
    override fun finish() {
        // The token is checked at finish time. This covers every path that calls finish, including
        // callBackLogin, the close button and the dialog's makeButton, so a finish with a token
        // posts nothing.
        if (!LoginHelper.instances.isLogin()) {
            RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Cancle))
        }
        super.finish()
    }

    private fun showHBDilog() {
        val view = View.inflate(this, R.layout.dialog_login_layout2, null)
        // The first tap swaps the title and reveals the content and makeButton; makeButton then
        // finishes the activity.
        view.findViewById<ImageView>(R.id.caiButton).setOnClickListener {
            view.findViewById<TextView>(R.id.msgTitle).text = "恭喜你获得奖励"
            view.findViewById<TextView>(R.id.contentView).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.caiButton).visibility = View.GONE
            view.findViewById<TextView>(R.id.makeButton).visibility = View.VISIBLE

        }
        view.findViewById<TextView>(R.id.makeButton).setOnClickListener {
            finish()
        }
        CustomerDialogHelper.showDialog(this, view, false)
    }

    companion object {
        /**
         * Starts LoginActivity from the given Context; the Type extra is read in initViews.
         */
        fun newInstance(context: Context, type: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without data is ignored, even a RESULT_OK from registration.
        data ?: return
        // Only an OK registration result refills the fields with the returned mobile and password
        // and logs in straight away.
        if (requestCode == RegisterActivity.REGISTER_CODE && resultCode == Activity.RESULT_OK) {
            userTextView.setText(data.getStringExtra("MOBILE"))
            passwordEditText.setText(data.getStringExtra("PASSWORD"))
            mType = data.getIntExtra("TYPE", 0)
            attemptLogin()
        }
    }
}
