/*
 * Screen opened with an article id and a money string in its intent. It loads the article's page
 * from SERVER_URL into the WebView, shows the money text, and shares the same article through
 * ArticleShareHelper. articleUrl is the one place the page address is built, so the shared link
 * and the loaded page always match.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import kotlinx.android.synthetic.main.activity_article_detail.*

/**
 * An article's page from the app's server, the money its shared reads earn, and a share button.
 */
class ArticleDetailActivity : BaseActivity<Any>() {
    override fun initContentView() = R.layout.activity_article_detail

    override fun initPresenter() = null

    override fun initViews() {
        initToorBar(toolbar)
        shareButton.setOnClickListener { ArticleShareHelper.getInstance().shareArticle(intent.getIntExtra("ARTICLEID", 0), this) }
    }

    override fun initData() {
        moneyView.text = "分享阅读:" + intent.getStringExtra("MONEY") + "元"
        // The id defaults to 0 when the extra is absent, so the screen loads SERVER_URL +
        // "article?id=0".
        webView.loadUrl(articleUrl(intent.getIntExtra("ARTICLEID", 0)))
    }

    companion object {
        /** The article's page on the app's server. */
        fun articleUrl(articleId: Int) = GlobalConfig.SERVER_URL + "article?id=" + articleId

        fun newInstance(context: Context, articleId: Int, money_view_user: String?, cover_picture: String?) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("ARTICLEID", articleId)
            intent.putExtra("MONEY", money_view_user)
            context.startActivity(intent)
        }
    }
}
