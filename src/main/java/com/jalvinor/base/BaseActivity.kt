/*
 * Base screen that fixes the setup order in onCreate: layout first, then the presenter, then
 * views, then data. Because of this order, initViews and initData can already use the inflated
 * views and mPresenter. It also offers short toasts, a loading dialog and a toolbar whose back
 * arrow finishes the screen.
 */
package com.jalvinor.base

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.Toast

abstract class BaseActivity<P> : AppCompatActivity() {
    var mPresenter: P? = null
    private var mLoading: ProgressDialog? = null

    abstract fun initContentView(): Int
    abstract fun initViews()
    abstract fun initData()
    abstract fun initPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(initContentView())
        mPresenter = initPresenter()
        initViews()
        initData()
    }

    fun showMsg(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLoading(msg: String) {
        mLoading = ProgressDialog.show(this, null, msg)
    }

    fun hideLoading() {
        // Does nothing if showLoading was never called.
        mLoading?.dismiss()
    }

    fun initToorBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
    }
}
