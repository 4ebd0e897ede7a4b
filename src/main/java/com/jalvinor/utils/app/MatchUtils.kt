package com.jalvinor.utils.app

import java.util.Locale

/**
 * doubleToString uses Locale.US, so the separator is a dot on any phone.
 */
object MatchUtils {
    /** A mainland mobile number: 11 digits, starting with 1. */
    fun isMoble(mobile: String): Boolean = Regex("1\\d{10}").matches(mobile)

    /** Two decimals, e.g. 12.5 gives "12.50". */
    fun doubleToString(num: Double): String = String.format(Locale.US, "%.2f", num)
}
