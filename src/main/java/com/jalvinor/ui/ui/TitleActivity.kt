package com.jalvinor.ui.ui

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_plain.*

/**
 * A screen that shows its title in the toolbar; the content of the screens built on it lies outside this part
 * of the app.
 */
open class TitleActivity(private val mTitle: String) : BaseActivity<Any>() {
    override fun initContentView() = R.layout.activity_plain

    override fun initPresenter() = null

    override fun initViews() {
        initToorBar(toolbar)
    }

    override fun initData() {
        // Setting the title here updates the toolbar because initViews made it the action bar
        // first.
        title = mTitle
    }
}
