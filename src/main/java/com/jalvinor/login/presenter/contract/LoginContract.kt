/*
 * Defines the login screen's view contract and a presenter that sends the login request on an IO
 * thread and handles the answer on the main thread. On success, the presenter fills the app-wide
 * session first: the GlobalConfig token, the UserHelper id and the saved phone and password. Only
 * then does it post on RxBus and call the view, so anything reacting to the event already sees the
 * new token.
 */
package com.jalvinor.login.presenter.contract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.presenter.modle.bean.LoginModle
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface LoginContract {
    interface LoginView {
        fun callBackLogin(msg: String?)

        fun showMsg(msg: String?)

        fun hideLoading()
    }

    class LoginPresenter(private val view: LoginView) {
        /**
         * On success keeps the token, the user's id and the phone and password, posts Login_Success_Code and
         * hands the server's message to the view; on failure the view shows the message and stays open.
         */
        fun login(username: String, password: String) {
            LoginManager.login(username, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<LoginModle>() {
                        override fun onSuccess(t: LoginModle) {
                            GlobalConfig.login_ToKen = t.token
                            UserHelper.instances.mUserID = t.user_id
                            LoginSharedPreference.loginMobile = username
                            LoginSharedPreference.loginPassword = password
                            RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Code))
                            view.callBackLogin(t.msg)
                        }

                        // Reached both for a server code other than SUCCESS_CODE and for a failed
                        // request (errorType -1). The presenter hides the loading only here; on
                        // success, hiding it is left to callBackLogin.
                        override fun onError(errorType: Int, msg: String?) {
                            view.showMsg(msg)
                            view.hideLoading()
                        }
                    })
        }
    }
}
