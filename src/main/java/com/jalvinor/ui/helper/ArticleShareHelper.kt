/*
 * A single, lazily created, synchronized instance that sends an article link to a WeChat chat. The
 * link is ArticleDetailActivity.articleUrl plus the current UserHelper id; for example, article 7
 * and user 42 give SERVER_URL + "article?id=7&user_id=42".
 */
package com.jalvinor.ui.helper

import android.content.Context
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

class ArticleShareHelper private constructor() {
    companion object {
        private val mInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ArticleShareHelper() }

        fun getInstance() = mInstance
    }

    /**
     * Sends WeChat a web page message linking the article's page with the sharer's user id.
     */
    fun shareArticle(articleId: Int, context: Context) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = ArticleDetailActivity.articleUrl(articleId) + "&user_id=" + UserHelper.instances.mUserID
        WcShareUtils.share(webpage, SendMessageToWX.Req.WXSceneSession)
    }
}
