/*
 * Calls WeChat's OAuth endpoints through LoginManager.create with GlobalConfig.WC_API_URL.
 * getOpenid turns an authorization code into an access token and openid. userinfo then needs both
 * of those to fetch the profile, so it depends on the first call's answer. A new client is built
 * on each call.
 */
package com.jalvinor.login.ui

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.api.LoginManager
import com.run.presenter.modle.login.WCModle
import com.run.presenter.modle.login.WCUser
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * WeChat's sign-in API, at GlobalConfig.WC_API_URL.
 */
object WcManager {
    interface WcApi {
        @GET("sns/oauth2/access_token")
        fun getOpenid(@Query("appid") appid: String, @Query("secret") secret: String, @Query("code") code: String,
                      @Query("grant_type") grantType: String): Observable<WCModle>

        @GET("sns/userinfo")
        fun userinfo(@Query("access_token") token: String, @Query("openid") openId: String): Observable<WCUser>
    }

    private fun api() = LoginManager.create(GlobalConfig.WC_API_URL, WcApi::class.java)

    /** Exchanges the code that WeChat gave the app for an access token and the user's openid. */
    fun getOpenid(appid: String, secret: String, code: String) = api().getOpenid(appid, secret, code, "authorization_code")

    fun userinfo(token: String, openId: String) = api().userinfo(token, openId)
}
