/*
 * One article row for a multi-type list adapter. getItemType returns item_type, so the row's
 * layout follows it, and ARTICLE_TEXT is the default. Every constructor parameter has a default,
 * so Kotlin also generates a no-argument constructor.
 */
package com.jalvinor.presenter.modle.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * An article row; item_type picks the text or video layout.
 */
class ArticleBean(
        var article_id: Int = 0,
        var item_type: Int = ARTICLE_TEXT,
        var title: String? = null,
        var title_end: String? = null,
        var activeType: Boolean = false,
        var activeMoney: String? = null,
        var money_view_user: String? = null,
        var view_count: Int = 0,
        var fake_view_max: Int = 0,
        var cover_picture: String? = null,
        var category_id: Int = 0,
        var g_type: Int = 0,
        var a_type: Int = 0,
        var artice_type_del: Int = 0
) : MultiItemEntity {
    companion object {
        const val ARTICLE_TEXT = 1
        const val ARTICLE_VEDIO = 2
        const val HighPrice_TYPE = 3
    }

    override fun getItemType() = item_type
}
