/*
 * At start-up, keeps the application context and one WeChat API handle, registered with
 * GlobalConfig.WC_APPID, in companion fields. Both are lateinit, so reading them before this
 * onCreate runs throws.
 */
package com.jalvinor.base

import android.app.Application
import android.content.Context
import com.jalvinor.base.config.GlobalConfig
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class BaseApplication : Application() {
    companion object {
        lateinit var context: Context
        lateinit var mWxApi: IWXAPI
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        mWxApi = WXAPIFactory.createWXAPI(this, GlobalConfig.WC_APPID, true)
        mWxApi.registerApp(GlobalConfig.WC_APPID)
    }
}
