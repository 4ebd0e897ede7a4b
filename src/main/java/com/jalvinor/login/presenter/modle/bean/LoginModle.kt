package com.jalvinor.login.presenter.modle.bean

import com.jalvinor.base.modle.BaseModle

/**
 * The server's answer to a login: the user's token and id.
 */
class LoginModle : BaseModle() {
    var token: String? = null
    /**
     * user_id stays 0 and token stays null when the answer leaves them out.
     */
    var user_id = 0
}
