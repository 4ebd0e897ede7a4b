/*
 * Binds each ApprenticeBean into one list row: a circular avatar loaded with Glide, the user id
 * and mobile, two amounts, and a profit total, all set in convert each time a row is bound.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import com.jalvinor.ui.R
import com.jalvinor.utils.app.MatchUtils

class ApprenticeAdapter : BaseQuickAdapter<ApprenticeBean, BaseViewHolder>(R.layout.item_apprentice_layout, null) {

    @SuppressLint("ResourceAsColor")
    override fun convert(helper: BaseViewHolder, bean: ApprenticeBean) {
        GlideUtils.loadCircleImage(mContext, bean.head_avatar, helper.getView(R.id.headerImageView))
        helper.setText(R.id.userIdView, bean.user_id.toString() + "")
                .setText(R.id.tv_mobile, bean.mobile.toString() + "")
                .setText(R.id.tv_bonus_grant, if (bean.bonus_amount!=null && bean.bonus_amount!!.toDouble() == 0.0) "已发完" else bean.bonus_amount.toString() + "元")
                .setText(R.id.tv_bonus_amount, bean.bonus_grant.toString() + "元")
        // With a null profit the text is cleared, so a recycled row keeps none of the previous
        // item's value.
        if (bean.profit_total!=null) {
            var money = bean.profit_total!!.toDouble()
            // Totals above 99 are capped in the label: 120.5 shows "99+元", while 42.5 is formatted
            // by MatchUtils.doubleToString and gets the unit appended.
            val text = if (money > 99)  "99+元" else MatchUtils.doubleToString(money) + "元"
            helper.setText(R.id.profit_totalView, text)
        } else {
            helper.setText(R.id.profit_totalView, "")
        }
    }
}
