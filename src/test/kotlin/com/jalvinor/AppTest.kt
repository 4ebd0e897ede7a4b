/*
 * Each test's setup and teardown bracket a fresh server and the io-scheduler hook. Subclasses
 * drive screens, flush the main looper with idle, and can swap the WeChat API for a recorder.
 */
package com.jalvinor

import android.os.Looper
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.lang.reflect.Proxy

/** Starts the stub server, points GlobalConfig at it, logs out, and runs io work in line. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        // Schedulers.io() work then runs on the calling thread at once. RxJavaPlugins.reset in
        // stopServer removes the hook again.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = StubServer()
        GlobalConfig.SERVER_URL = server.url
        GlobalConfig.WC_API_URL = server.url
        GlobalConfig.login_ToKen = null
    }

    @After
    fun stopServer() {
        server.stop()
        RxJavaPlugins.reset()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Stands for WeChat: records each request the app sends it. */
    fun recordWeChat(): List<BaseReq> {
        val sent = ArrayList<BaseReq>()
        // The proxy answers every IWXAPI call with true and adds each sendReq argument to the
        // returned list, which keeps filling after return.
        BaseApplication.mWxApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent.add(args[0] as BaseReq)
            true
        } as IWXAPI
        return sent
    }
}
