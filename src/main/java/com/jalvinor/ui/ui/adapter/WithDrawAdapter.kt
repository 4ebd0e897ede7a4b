/*
 * Lists whole-number amounts as options and marks the one equal to money as chosen, through the
 * layout's selected state and a visible check view.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.ui.R

class WithDrawAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_withdraw_layout, null) {

    /**
     * Rows reflect a change to this only when they are bound again.
     */
    var money: Int = 0

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Int?) {
        helper.getView<TextView>(R.id.moneyView).text = "${item!!.toString()}元"
        helper.getView<View>(R.id.moneyLayout).isSelected = item == money
        helper.getView<ImageView>(R.id.clickView).visibility = if(item == money) View.VISIBLE else View.GONE
    }
}
