/*
 * One lazy, synchronized instance. mUserID stays 0 until a login sets it.
 */
package com.jalvinor.ui.helper

/**
 * The logged-in user.
 */
class UserHelper private constructor() {
    var mUserID = 0

    companion object {
        val instances: UserHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UserHelper() }
    }
}
