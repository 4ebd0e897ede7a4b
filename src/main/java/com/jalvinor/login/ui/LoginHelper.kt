/*
 * Handles the app's login checks and the WeChat sign-in and bind chain. The single lazily created
 * instance subscribes to LoginStatusBean events on RxBus when it is built. It hands each event, on
 * the main thread, to the one pending LoginCallBack and then drops that callback. The isLogin
 * overloads store the callback and open LoginActivity while GlobalConfig.login_ToKen is empty.
 * Only one callback is held, so a second call before an event replaces the first. On the WeChat
 * side, getOpenID takes an auth code and chains getUserInfo and then bindWechat, each request
 * running on the io scheduler with results delivered on the main thread.
 */
package com.jalvinor.login.ui

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.Toast

import com.run.presenter.modle.login.WCModle
import com.run.presenter.modle.login.WCUser
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.modle.BaseStatusBean
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.login.ui.ui.RegisterActivity
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The constructor is private, so every caller shares the one object from instances.
 */
class LoginHelper private constructor() {
    /**
     * The caller waiting for a login outcome. It is cleared after being called once, either by a
     * status event or at once when already logged in; while it is null, events are only logged.
     */
    private var mloginCallBack: LoginCallBack? = null
    companion object {
        /**
         * Created once, under a lock, on first access, so the RxBus subscription in init is also
         * made only once.
         */
        val instances: LoginHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LoginHelper() }
    }

    init {
        initLogin()
    }

    /**
     * The Disposable is not kept, so this subscription is never disposed by this class.
     */
    @SuppressLint("CheckResult")
    private fun initLogin() {
        RxBus.toFlowable(LoginStatusBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<LoginStatusBean> {
                    override fun accept(t: LoginStatusBean?) {
                        // A null event is ignored.
                        t?.let {
                            it.let {
                                // A code that matches none of the three constants falls through
                                // and leaves the pending callback in place.
                                when (it.mCode) {
                                    LoginStatusBean.Login_Success_Code -> {
                                        LogUtlis.d("监听到登录成功")
                                        mloginCallBack?.let {
                                            it.loginSuccess()
                                        }
                                        // Clearing the callback makes it run at most once per
                                        // isLogin call.
                                        mloginCallBack = null
                                    }
                                    LoginStatusBean.Login_Success_Cancle -> {
                                        LogUtlis.d("监听到登录取消")
                                        mloginCallBack?.let {
                                            it.loginCancle()
                                        }
                                        mloginCallBack = null
                                    }
                                    // A logout is also reported to the waiting caller through
                                    // loginCancle, and then the callback is dropped.
                                    LoginStatusBean.Logout_Success_Code ->{
                                        LogUtlis.d("监听到退出登录成功")
                                        mloginCallBack?.let {
                                            it.loginCancle()
                                        }
                                        mloginCallBack = null
                                    }
                                }
                            }
                        }
                    }
                })


    }

    fun isLogin(): Boolean {
        // TextUtils.isEmpty treats both null and an empty token as logged out.
        return !TextUtils.isEmpty(GlobalConfig.login_ToKen)
    }

    /**
     * Opens LoginActivity with type 0 when logged out. The result is read right after
     * startActivity, so in that case it returns false before the user can log in.
     */
    fun isLogin(context: Context): Boolean {
        if (!isLogin()) {
            LoginActivity.newInstance(context, 0)
        }
        return isLogin()
    }

    /**
     * The callback is stored first so that a later status event from LoginActivity reaches it.
     * When logged out, the method returns false and the outcome arrives through the subscriber in
     * initLogin.
     */
    fun isLogin(context: Context, loginCallBack: LoginCallBack): Boolean {
        mloginCallBack = loginCallBack
        if (!isLogin()) {
            LoginActivity.newInstance(context, 0)
        } else {
            // When already logged in, the callback fires synchronously, before this method returns
            // true, and is cleared like after a status event.
            mloginCallBack?.let {
                it.loginSuccess()
            }
            mloginCallBack = null
        }
        return isLogin()
    }


    /**
     * Same as the two-argument overload, but type is passed on to LoginActivity, where 1 opens
     * registration straight away.
     */
    fun isLogin(context: Context, type: Int, loginCallBack: LoginCallBack): Boolean {
        mloginCallBack = loginCallBack
        if (!isLogin()) {
            LoginActivity.newInstance(context, type)
        }else{
            mloginCallBack?.let {
               it.loginSuccess()
            }
            mloginCallBack = null
        }
        return isLogin()
    }

    /**
     * register and findPassword both open RegisterActivity and differ only in the mode constant.
     */
    fun register(act: AppCompatActivity) {
        RegisterActivity.newInstance(act, RegisterActivity.REGISTER_TYPE)
    }

    fun findPassword(act: AppCompatActivity) {
        RegisterActivity.newInstance(act, RegisterActivity.PASSWORD_TYPE)
    }


    /**
     * 微信登陆
     */
    fun wxLogin() {
        // Asks the WeChat app, through the shared BaseApplication.mWxApi, for user-info
        // authorization. The state value is returned with the SDK's response, so the handler can
        // match it to this request.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wx_login"
        BaseApplication.mWxApi.sendReq(req)
    }

    @SuppressLint("CheckResult")
    fun getOpenID(code: String) {
        // A null or empty code stops here, with no request and no error Toast.
        if (TextUtils.isEmpty(code)) {
            return
        }
        // Observed on the main thread, so getUserInfo starts from there and bindError can show its Toast.
        WcManager.getOpenid(GlobalConfig.WC_APPID, GlobalConfig.WC_AppSecret, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : Consumer<WCModle> {
                    @SuppressLint("CheckResult")
                    override fun accept(t: WCModle?) {
                        // The !! calls throw if the response lacks access_token, openid or
                        // unionid; that exception goes to bindError, like a failed request.
                        t?.let {
                            // unionid is not used for the user-info request and is only carried
                            // through to bindWechat.
                            getUserInfo(it.access_token!!, it.openid!!, it.unionid!!)
                            LogUtlis.d("opendid : ${it.openid}")
                        }

                    }
                }, bindError)
    }

    /** Reports a failed WeChat request or answer as a bind error. */
    private val bindError = Consumer<Throwable> { Toast.makeText(BaseApplication.context, "绑定错误", Toast.LENGTH_LONG).show() }

    /**
     *   获取微信用户信息
     */
    @SuppressLint("CheckResult")
    fun getUserInfo(token: String, openId: String, unionid: String) {
        // Uses the access token and openid returned by getOpenID.
        WcManager.userinfo(token = token, openId = openId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<WCUser?> {
                override fun accept(t: WCUser?) {
                    t?.let {
                        // A missing headimgurl or nickname throws from !!, and the catch reports
                        // it through bindError directly.
                        try {
                            bindWechat(it.headimgurl!!, it.nickname!!, it.sex.toString(), openId, unionid)
                        } catch (e: Exception) {
                            bindError.accept(e)
                        }
                    }
                }
            }, bindError)
    }


    /**
     *  绑定微信
     */
    fun bindWechat(
        headimgurl: String,
        nickname: String,
        sex: String,
        openid: String,
        unionid: String
    ) {
        // Sends the WeChat profile to the server through LoginManager; the result is handled in
        // the BaseObserver overrides below.
        LoginManager.bindWechat(headimgurl, nickname, sex, openid, unionid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseModle>() {
                override fun onSuccess(t: BaseModle) {
                    Toast.makeText(BaseApplication.context, "绑定成功", Toast.LENGTH_LONG).show()
                    // Posts a BaseStatusBean with code 2122 so that other RxBus subscribers can
                    // react to the bind.
                    RxBus.post(BaseStatusBean(2122, ""))
                }

                override fun onError(errorType: Int, msg: String?) {
                    // Shows the message passed to onError, which may be null.
                    Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_LONG).show()
                }
            })
    }


}
