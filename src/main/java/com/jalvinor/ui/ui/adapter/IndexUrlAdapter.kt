/*
 * Renders each ad config entry as a row whose title is HTML shown in a transparent WebView. A tap
 * on the row is routed by the entry's type: to the external browser, to one of several in-app
 * screens, or by default to WebActivity with the entry's url.
 */
package com.jalvinor.ui.ui.adapter

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.browser.BrowserUtils

class IndexUrlAdapter : BaseQuickAdapter<AdConfigModle.ListBean,BaseViewHolder>(R.layout.item_indexurl_layout, null) {

    override fun convert(helper: BaseViewHolder, item: AdConfigModle.ListBean) {
        val webView = helper.getView<WebView>(R.id.dialogWebView)
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.background.alpha = 0
        webView.loadDataWithBaseURL(null, item.title, "text/html", "utf-8", null)
        // The divider shows only at even adapter positions: 0 and 2 show it, while 1 and 3 hide
        // it.
        helper.getView<View>(R.id.lineView).visibility = if(helper.adapterPosition%2!=0) View.GONE else View.VISIBLE
        helper.getView<View>(R.id.cliclView).setOnClickListener {
            when(item.type){
                //3 外部浏览器打开
                //99 我的名片
                //100 爆文竞赛
                //101 积分活动
                //102 阅读转发
                //103 阅读摇钱树
                2->{}
                // Type 2 does nothing on tap, and any type not listed here opens item.url in
                // WebActivity.
                3->BrowserUtils.openBrowser(mContext,item.url)
                99-> MyCardActivity.newInstance(mContext)
                100-> ContestActivity.newInstance(mContext)
                101->  ProgressActiveActivity.newInstance(mContext)
                102-> TransmitActivity.newInstance(mContext)
                103->RiceTreeActivity.newInstance(mContext)
                else->  WebActivity.newInstance(mContext,item.url)
            }
        }
    }
}
