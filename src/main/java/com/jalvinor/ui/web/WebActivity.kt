/*
 * Shows the page at the "URL" extra in a WebView with JavaScript turned on, under a toolbar whose
 * back arrow closes the screen. BaseActivity runs initViews before initData, so the settings apply
 * before the page loads.
 */
package com.jalvinor.ui.web

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_web.*

/**
 * Shows a web page in the app.
 */
class WebActivity : BaseActivity<Any>() {
    override fun initContentView() = R.layout.activity_web

    override fun initPresenter() = null

    override fun initViews() {
        initToorBar(toolbar)
        webView.settings.javaScriptEnabled = true
    }

    override fun initData() {
        webView.loadUrl(intent.getStringExtra("URL"))
    }

    companion object {
        fun newInstance(context: Context, url: String?) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("URL", url))
        }
    }
}
