/*
 * Builds Retrofit clients for the app server's user calls and wraps each call so callers pass only
 * their own fields. Each public call builds a fresh client from the current
 * GlobalConfig.SERVER_URL, so a changed value takes effect on the next call. The returned
 * Observable does no work until it is subscribed. create is shared with WcManager for WeChat's
 * API.
 */
package com.jalvinor.login.presenter.api

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.login.presenter.modle.bean.LoginModle
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The app server's account calls, at GlobalConfig.SERVER_URL.
 */
object LoginManager {
    /**
     * Form-encoded POSTs under the base URL. login answers with a LoginModle carrying the token
     * and id; the other calls answer with only a BaseModle code and msg.
     */
    interface LoginApi {
        @FormUrlEncoded
        @POST("user/login")
        fun login(@Field("mobile") mobile: String, @Field("password") password: String): Observable<LoginModle>

        @FormUrlEncoded
        @POST("user/register")
        fun register(@Field("mobile") mobile: String, @Field("password") password: String): Observable<BaseModle>

        @FormUrlEncoded
        @POST("user/resetPassword")
        fun resetPassword(@Field("mobile") mobile: String, @Field("password") password: String): Observable<BaseModle>

        @FormUrlEncoded
        @POST("user/bindWechat")
        fun bindWechat(@Field("token") token: String?, @Field("headimgurl") headimgurl: String, @Field("nickname") nickname: String,
                       @Field("sex") sex: String, @Field("openid") openid: String, @Field("unionid") unionid: String): Observable<BaseModle>
    }

    /** The calls of service at baseUrl, answered in JSON through RxJava. */
    fun <T> create(baseUrl: String, service: Class<T>): T = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(service)

    /**
     * A new client per call. Retrofit requires the base URL to end in "/", which SERVER_URL does.
     */
    private fun api() = create(GlobalConfig.SERVER_URL, LoginApi::class.java)

    fun login(mobile: String, password: String) = api().login(mobile, password)

    fun register(mobile: String, password: String) = api().register(mobile, password)

    fun resetPassword(mobile: String, password: String) = api().resetPassword(mobile, password)

    /** Binds the WeChat account to the logged-in user (GlobalConfig.login_ToKen). */
    fun bindWechat(headimgurl: String, nickname: String, sex: String, openid: String, unionid: String) =
            api().bindWechat(GlobalConfig.login_ToKen, headimgurl, nickname, sex, openid, unionid)
}
