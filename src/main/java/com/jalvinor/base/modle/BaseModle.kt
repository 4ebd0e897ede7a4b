package com.jalvinor.base.modle

/**
 * The app server's answer: code SUCCESS_CODE on success, else msg tells why.
 */
open class BaseModle {
    companion object {
        const val SUCCESS_CODE = 200
    }

    /**
     * This stays 0 when the JSON has no code, so the answer counts as a failure.
     */
    var code = 0
    var msg: String? = null
}
