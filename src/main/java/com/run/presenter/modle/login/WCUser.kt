package com.run.presenter.modle.login

/**
 * WeChat's answer to sns/userinfo.
 */
class WCUser {
    var headimgurl: String? = null
    var nickname: String? = null
    /**
     * This stays 0 when WeChat leaves sex out of its answer.
     */
    var sex = 0
}
