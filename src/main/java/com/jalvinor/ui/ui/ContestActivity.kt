package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_plain.*

/**
 * 爆文竞赛: a screen whose content lies outside this part of the app.
 */
class ContestActivity : BaseActivity<Any>() {
    override fun initContentView() = R.layout.activity_plain

    override fun initPresenter() = null

    override fun initViews() {
        initToorBar(toolbar)
    }

    override fun initData() {
        title = "爆文竞赛"
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ContestActivity::class.java))
        }
    }
}
