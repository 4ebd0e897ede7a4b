package com.jalvinor.utils.image

import android.content.Context

/**
 * For example, 16 dp at density 3.0 gives 48f px, unrounded.
 */
object SizeUtils {
    /** dp to px at the display's density. */
    fun dip2px(context: Context, dpValue: Float): Float = dpValue * context.resources.displayMetrics.density
}
