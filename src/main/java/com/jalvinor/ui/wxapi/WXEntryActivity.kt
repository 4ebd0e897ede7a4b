/*
 * Receives WeChat's answers. onCreate hands the launching intent to BaseApplication.mWxApi, which
 * reports to onResp, and then finishes at once without showing anything. Only a successful
 * SendAuth answer goes on to LoginHelper; share answers and refused or cancelled logins are
 * dropped.
 */
package com.jalvinor.ui.wxapi

import android.app.Activity
import android.os.Bundle
import com.jalvinor.base.BaseApplication
import com.jalvinor.login.ui.LoginHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat answers the app's requests here: the code of an accepted login goes on to LoginHelper.getOpenID.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.mWxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LoginHelper.instances.getOpenID(resp.code)
        }
    }
}
