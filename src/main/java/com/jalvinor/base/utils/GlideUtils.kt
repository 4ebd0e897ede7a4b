/*
 * Loads the image at url into an ImageView through Glide, bound to the lifecycle of context. The
 * three ways differ only in the transform applied before display: none, corners rounded by radius
 * pixels, or a circle crop.
 */
package com.jalvinor.base.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

object GlideUtils {
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    fun loadRoundImage(context: Context, url: String?, imageView: ImageView, radius: Int) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(RoundedCorners(radius))).into(imageView)
    }

    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }
}
