/*
 * Screen that checks a phone and password locally, then sends either the register or the
 * reset-password request, as the TYPE extra chooses. On success it returns the entered values to
 * the caller. newInstance starts it for result with REGISTER_CODE, so the caller reads the extras
 * in onActivityResult. On any failure the screen stays open and shows the message.
 */
package com.jalvinor.login.ui.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.MatchUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_register.*

/**
 * Registers a new phone (REGISTER_TYPE) or sets a new password for a registered one (PASSWORD_TYPE), then
 * answers RESULT_OK with "MOBILE", "PASSWORD" and "TYPE" for LoginActivity to log in with.
 */
class RegisterActivity : BaseActivity<Any>() {
    private var mType = REGISTER_TYPE

    override fun initContentView() = R.layout.activity_register

    override fun initPresenter() = null

    override fun initViews() {
        initToorBar(toolbar)
        confirmButton.setOnClickListener { submit() }
    }

    override fun initData() {
        // Any value other than REGISTER_TYPE, not only PASSWORD_TYPE, gives the reset-password
        // title and request.
        mType = intent.getIntExtra("TYPE", REGISTER_TYPE)
        title = if (mType == REGISTER_TYPE) "注册" else "找回密码"
    }

    // Input is trimmed, so spaces alone count as empty. Checks stop at the first failure: an empty
    // phone, then the format (11 digits starting with 1, so "13800000000" passes and "23800000000"
    // fails), then an empty password.
    private fun submit() {
        val mobile = userTextView.text.toString().trim()
        val password = passwordEditText.text.toString().trim()
        if (TextUtils.isEmpty(mobile)) {
            showMsg(getString(R.string.login_error_no_phone))
            return
        }
        if (!MatchUtils.isMoble(mobile)) {
            showMsg(getString(R.string.login_error_format_phone))
            return
        }
        if (TextUtils.isEmpty(password)) {
            showMsg(getString(R.string.login_error_no_password))
            return
        }
        showLoading(getString(R.string.login_loading))
        val request = if (mType == REGISTER_TYPE) LoginManager.register(mobile, password) else LoginManager.resetPassword(mobile, password)
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(t: BaseModle) {
                        hideLoading()
                        // Returns the phone, password and type exactly as sent, so the caller can
                        // log in with them at once.
                        setResult(Activity.RESULT_OK, Intent().putExtra("MOBILE", mobile).putExtra("PASSWORD", password).putExtra("TYPE", mType))
                        finish()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        hideLoading()
                        showMsg(msg)
                    }
                })
    }

    companion object {
        const val REGISTER_TYPE = 1
        const val PASSWORD_TYPE = 2
        /**
         * Request code the caller matches in onActivityResult.
         */
        const val REGISTER_CODE = 1001

        fun newInstance(act: AppCompatActivity, type: Int) {
            act.startActivityForResult(Intent(act, RegisterActivity::class.java).putExtra("TYPE", type), REGISTER_CODE)
        }
    }
}
