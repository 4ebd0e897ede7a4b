/*
 * Robolectric tests that bind each list adapter to a laid-out RecyclerView inside a plain host
 * activity. They check the text, visibility and selection of rows and what taps start. Clicks are
 * followed through the host's shadow to the next started intent, or into a dialog or a sent WeChat
 * request.
 */
package com.jalvinor

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.adapter.ApprenticeAdapter
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.ui.ui.adapter.IndexUrlAdapter
import com.jalvinor.ui.ui.adapter.WithDrawAdapter
import com.jalvinor.ui.web.WebActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import kotlinx.android.synthetic.main.activity_article_detail.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AdaptersTest : AppTest() {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host, and its shadow
     * records only that test's started activities.
     */
    private val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Sets the adapter on a RecyclerView, as a screen does, hands it rows and lays them out. */
    private fun <T> show(adapter: BaseQuickAdapter<T, *>, rows: List<T>): RecyclerView {
        val list = RecyclerView(screen)
        list.layoutManager = LinearLayoutManager(screen)
        list.adapter = adapter
        adapter.setNewData(rows.toMutableList())
        screen.setContentView(list)
        // Forces a layout pass at a fixed 1080 by 5000 px, tall enough for the few rows here, so
        // findViewHolderForAdapterPosition finds bound rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return list
    }

    /**
     * Throws NullPointerException if that position was not laid out.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Returns and removes the oldest intent the host started, or null if none is left.
     */
    private fun nextStarted(): Intent? = shadowOf(screen).nextStartedActivity

    /**
     * The expectations are as follows. tv_bonus_grant shows bonus_amount with 元, or "已发完" when it
     * is "0". tv_bonus_amount shows bonus_grant. profit_totalView shows profit_total to two
     * decimals, so 12.5 gives "12.50元", but 120.5 gives "99+元".
     */
    @Test
    fun apprenticeRowsShowAmountsAndCappedProfit() {
        val adapter = ApprenticeAdapter()
        val list = show(adapter, listOf(
                ApprenticeBean(user_id = 7, mobile = "138****0001", bonus_amount = "0", bonus_grant = "5", profit_total = "120.5"),
                ApprenticeBean(user_id = 8, mobile = "138****0002", bonus_amount = "3", bonus_grant = "1", profit_total = "12.5")))
        assertEquals(listOf("7", "138****0001", "已发完", "5元", "99+元"), list.row(0).run {
            listOf(text(R.id.userIdView), text(R.id.tv_mobile), text(R.id.tv_bonus_grant), text(R.id.tv_bonus_amount), text(R.id.profit_totalView)) })
        assertEquals(listOf("3元", "12.50元"), list.row(1).run { listOf(text(R.id.tv_bonus_grant), text(R.id.profit_totalView)) })

        // A recycled row bound to an apprentice with no profit yet keeps none of the last one's
        val recycled = list.findViewHolderForAdapterPosition(0) as BaseViewHolder
        adapter.data[0] = ApprenticeBean(user_id = 9)
        // Binds directly instead of notifying, so the same holder and its old text are reused.
        adapter.onBindViewHolder(recycled, 0)
        assertEquals("", recycled.itemView.text(R.id.profit_totalView))
    }

    @Test
    fun articleRowsOpenShareAndDelete() {
        val adapter = ArticleAdapter()
        val list = show(adapter, listOf(
                ArticleBean(article_id = 7, title = "文章", title_end = "高", money_view_user = "0.5", view_count = 10, fake_view_max = 5, a_type = 1, artice_type_del = 100),
                ArticleBean(article_id = 8, item_type = ArticleBean.ARTICLE_VEDIO, title = "视频", money_view_user = "0.3", view_count = 1)))
        val text = list.row(0)
        // "15条阅读" is view_count 10 plus fake_view_max 5; row 1, with no fake count, shows its own
        // 1.
        assertEquals(listOf("文章", "分享阅读:0.5元", "15条阅读"), listOf(text.text(R.id.titleView), text.text(R.id.moneyshareView), text.text(R.id.readTextView)))
        assertEquals(listOf(true, true, false), listOf(text.shown(R.id.highPiceView), text.shown(R.id.activeTextView), list.row(1).shown(R.id.highPiceView)))
        assertEquals("1条阅读", list.row(1).text(R.id.readTextView))

        // Building ArticleDetailActivity from the recorded intent runs its real setup, so the
        // extras are checked end to end.
        text.performClick()
        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, nextStarted()).setup().get()
        assertEquals(server.url + "article?id=7", shadowOf(detail.webView).lastLoadedUrl)
        assertEquals("分享阅读:0.5元", detail.moneyView.text.toString())

        val sent = recordWeChat()
        text.findViewById<View>(R.id.shareView).performClick()
        // single throws unless exactly one request was sent, and that request must carry a web
        // page with the sharer's id.
        val page = (sent.single() as SendMessageToWX.Req).message.mediaObject as WXWebpageObject
        assertEquals(server.url + "article?id=7&user_id=" + UserHelper.instances.mUserID, page.webpageUrl)

        assertTrue("a long press that opens the sheet is consumed, so no tap follows", text.performLongClick())
        val sheet = ShadowDialog.getLatestDialog()
        // Deleting must close the sheet and remove only article 7, leaving [8].
        sheet.findViewById<View>(R.id.deleteView).performClick()
        assertFalse(sheet.isShowing)
        assertEquals(listOf(8), adapter.data.map { it.article_id })
    }

    @Test
    fun indexUrlTapsOpenByType() {
        // Types 3, 99, 1 and 2 check each way of opening. 3 opens the browser with ACTION_VIEW, 99
        // starts MyCardActivity, 1 opens WebActivity with the url as "URL", and 2 starts nothing.
        val list = show(IndexUrlAdapter(), listOf(3, 99, 1, 2).map { AdConfigModle.ListBean("<b>$it</b>", "http://127.0.0.1/$it", it) })
        assertEquals(listOf(true, false), listOf(list.row(0).shown(R.id.lineView), list.row(1).shown(R.id.lineView)))
        // Reading nextStarted right after each tap keeps each intent paired with its row.
        val taps = (0..3).map { list.row(it).findViewById<View>(R.id.cliclView).performClick(); nextStarted() }
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1/3", taps[0]!!.action to taps[0]!!.dataString)
        assertEquals(MyCardActivity::class.java.name, taps[1]!!.component!!.className)
        assertEquals(WebActivity::class.java.name to "http://127.0.0.1/1", taps[2]!!.component!!.className to taps[2]!!.getStringExtra("URL"))
        assertNull(taps[3])
    }

    @Test
    fun withdrawRowEqualToMoneyIsSelected() {
        val adapter = WithDrawAdapter()
        // Set before show so the first bind sees it. Only the row equal to 20 is selected and
        // shows clickView.
        adapter.money = 20
        val list = show(adapter, listOf(10, 20))
        assertEquals("20元", list.row(1).text(R.id.moneyView))
        assertEquals(listOf(false, true), (0..1).map { list.row(it).findViewById<View>(R.id.moneyLayout).isSelected })
        assertEquals(listOf(false, true), (0..1).map { list.row(it).shown(R.id.clickView) })
    }
}
