/*
 * Sets Glide's app-wide default request options. One placeholder drawable is shown while loading,
 * on error and for null models. Decoding prefers RGB_565, at two bytes per pixel instead of
 * ARGB_8888's four, and hardware bitmaps are disallowed.
 */
package com.raltalor.purple.android

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.raltalor.purple.android.R.drawable as DrawableRes

@GlideModule
class PurpleGlideModule : AppGlideModule() {
    override fun applyOptions(
        context: Context,
        builder: GlideBuilder,
    ) {
        builder.setDefaultRequestOptions(
            RequestOptions()
                .error(DrawableRes.placeholderImage)
                .fallback(DrawableRes.placeholderImage)
                .placeholder(DrawableRes.placeholderImage)
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig(),
        )
    }
}
