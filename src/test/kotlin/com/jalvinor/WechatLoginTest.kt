/*
 * Covers binding a WeChat account. The app sends a SendAuth request, and WeChat's answer reaches
 * WXEntryActivity.onResp with a one-time code. The server's access-token and user-info answers
 * then lead to a bind call that carries the login token. Results are read from the server's
 * bindings, RxBus events and toasts.
 */
package com.jalvinor

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseStatusBean
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.ui.wxapi.WXEntryActivity
import com.jalvinor.utils.rx.RxBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

class WechatLoginTest : AppTest() {
    /** WeChat answers the app's SendAuth request with a code. */
    private fun answerWithCode(code: String) {
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get().onResp(SendAuth.Resp().apply { this.code = code })
        idle()
    }

    @Test
    fun weChatCodeBindsTheLoggedInUser() {
        val sent = recordWeChat()
        LoginHelper.instances.wxLogin()
        assertEquals("snsapi_userinfo", (sent.single() as SendAuth.Req).scope)

        server.accounts["13800000001"] = "secret"
        // Logs in through LoginManager directly, so the bind request can find this mobile by its
        // token.
        GlobalConfig.login_ToKen = LoginManager.login("13800000001", "secret").blockingFirst().token
        val events = RxBus.toFlowable(BaseStatusBean::class.java).test()
        // wxAuthorize registers a user under a fresh code, which the server exchanges for an
        // access token only once.
        answerWithCode(server.wxAuthorize("小明", "http://127.0.0.1/head.png", 1))

        val binding = server.bindings.getValue("13800000001")
        assertEquals(listOf("小明", "http://127.0.0.1/head.png", "1"), listOf(binding["nickname"], binding["headimgurl"], binding["sex"]))
        assertTrue(binding.getValue("openid").isNotEmpty() && binding.getValue("unionid").isNotEmpty())
        assertEquals(2122, events.values().single().code)
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bindingIsRefusedWhenLoggedOut() {
        // No token is set, so the server refuses the bind and stores nothing.
        answerWithCode(server.wxAuthorize("小明", "http://127.0.0.1/head.png", 1))
        assertTrue(server.bindings.isEmpty())
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun weChatFailuresShowABindError() {
        // WeChat's answers arrive on an io thread: a user with no nickname, then a code WeChat no longer knows
        for (code in listOf(server.wxAuthorize(null, "http://127.0.0.1/head.png", 1), "used")) {
            // Clears earlier toasts so each pass checks only its own.
            ShadowToast.reset()
            // join waits for the request on the background thread to end. idle then runs whatever
            // it posted to the main looper before the toast is checked.
            thread { LoginHelper.instances.getOpenID(code) }.join()
            idle()
            assertEquals("绑定错误", ShadowToast.getTextOfLatestToast())
        }
    }
}
