/*
 * Shows a mixed list of articles in two layouts, text and video, with the layout picked by the
 * item type registered in init. convert fills the shared title and badge, then the fields of the
 * chosen layout. It also wires a tap on the row to the detail screen and the share button to the
 * share helper. Text rows also get a long-press that can open a bottom sheet from showDeletDialog,
 * whose delete button removes the matching article from the adapter's data.
 */
package com.jalvinor.ui.ui.adapter

import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.utils.log.LogUtlis

class ArticleAdapter : BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder>(null) {


    init {
        // The when in convert handles only these two types.
        addItemType(ArticleBean.ARTICLE_TEXT, R.layout.item_article_text_layout)
        addItemType(ArticleBean.ARTICLE_VEDIO,R.layout.item_article_vedio_layout)
    }


    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        helper.setText(R.id.titleView,  item.title)
        val highPiceView = helper.getView<View>(R.id.highPiceView)
        highPiceView.visibility = if(TextUtils.isEmpty(item.title_end)) View.GONE else View.VISIBLE
        when (helper.itemViewType) {
            ArticleBean.ARTICLE_TEXT -> {
                helper.getView<View>(R.id.activeTextView).visibility = if(item.activeType) View.VISIBLE else View.GONE
                // The read count adds view_count and fake_view_max, so 120 and 30 show "150条阅读".
                helper.setText(R.id.activeTextView, item.activeMoney)
                        .setText(R.id.moneyshareView, "分享阅读:" + item.money_view_user + "元")
                        .setText(R.id.readTextView, (item.view_count + item.fake_view_max).toString() + "条阅读")
                GlideUtils.loadRoundImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView), 2)
                val activeTextView = helper.getView<View>(R.id.activeTextView)
                // This overwrites the visibility set from activeType above. High-price items use
                // g_type and all others use a_type, and only a value of 0 hides the view.
                if (item.category_id == ArticleBean.HighPrice_TYPE) {
                    activeTextView.visibility = if (item.g_type == 0) View.GONE else View.VISIBLE
                } else {
                    activeTextView.visibility = if (item.a_type == 0) View.GONE else View.VISIBLE
                }
                // Only text items get a long-press handler, and only types of 100 or more open the
                // dialog; only that press is consumed, so it is not also taken as a tap.
                helper.getView<View>(R.id.rootLayout).setOnLongClickListener { v: View? ->
                    //长按删除
                    if(item.artice_type_del>=100){
                        showDeletDialog(item.article_id,item.artice_type_del)
                    }
                    item.artice_type_del>=100
                }
            }

            ArticleBean.ARTICLE_VEDIO -> {
                GlideUtils.loadImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView))
                helper.setText(R.id.readTextView,(item.view_count + item.fake_view_max).toString()+"条阅读")
                        .setText(R.id.moneyshareView, "分享阅读:" + item.money_view_user + "元")

            }
        }

        // These listeners are set again on every bind and replace the ones a recycled view held,
        // so each captures the item now shown.
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            ArticleDetailActivity.newInstance(mContext,item.article_id,item.money_view_user, item.cover_picture)
        }
        helper.getView<View>(R.id.shareView).setOnClickListener {
            ArticleShareHelper.getInstance().shareArticle(item.article_id, mContext)
        }
    }



    /**
     * 删除文章
     */
    fun showDeletDialog(articleid:Int,type:Int) {
        try {
            // A new dialog is built on each qualifying long press; any exception while building or
            // showing it is logged through LogUtlis instead of being thrown.
            val dialog = BottomSheetDialog(mContext)
            val root = View.inflate(mContext, R.layout.dialog_delete_layout, null)
            dialog.setContentView(root)

            val close = root.findViewById<TextView>(R.id.cancleView)
            close.setOnClickListener { v: View? ->
                dialog.dismiss()
            }

            // The handler looks the article up by article_id rather than by adapter position, so
            // it finds the right row even if the list has shifted since the press.
            val deleteView = root.findViewById<TextView>(R.id.deleteView)
            // The delete button removes that article from the list and closes the dialog.
            deleteView.setOnClickListener { v: View? ->
                remove(data.indexOfFirst { it.article_id == articleid })
                dialog.dismiss()
            }

            dialog.show()
        } catch (e: Exception) {
            LogUtlis.e(e)
        }

    }

}
