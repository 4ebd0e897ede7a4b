package com.run.presenter.modle.login

/**
 * WeChat's answer to sns/oauth2/access_token.
 */
class WCModle {
    var access_token: String? = null
    var openid: String? = null
    /**
     * This is null when WeChat leaves unionid out of its answer.
     */
    var unionid: String? = null
}
