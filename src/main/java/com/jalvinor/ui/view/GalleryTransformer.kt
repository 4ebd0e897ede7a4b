package com.jalvinor.ui.view

import android.support.v4.view.ViewPager
import android.view.View

/**
 * Scales and fades pages as they move off centre.
 */
class GalleryTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // The offset is capped at 1, so pages further off stay at 85% size and 50% alpha. For
        // example, 0.5 gives scale 0.925 and alpha 0.75.
        val offCentre = Math.min(Math.abs(position), 1f)
        page.scaleX = 1f - 0.15f * offCentre
        page.scaleY = page.scaleX
        page.alpha = 1f - 0.5f * offCentre
    }
}
