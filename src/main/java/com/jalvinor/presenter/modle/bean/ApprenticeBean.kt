package com.jalvinor.presenter.modle.bean

/**
 * A user this user invited; amounts are decimal strings.
 */
class ApprenticeBean(
        var head_avatar: String? = null,
        var user_id: Int = 0,
        var mobile: String? = null,
        var bonus_amount: String? = null,
        var bonus_grant: String? = null,
        var profit_total: String? = null
)
