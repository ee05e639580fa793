/*
 * Hides the image view on every bind. It then reads the item's file from the resource store on the
 * IO dispatcher and shows the bitmap on the main thread if one was decoded.
 */
package com.raltalor.purple.android.ui.menu

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.raltalor.purple.android.R
import com.raltalor.purple.android.resources.ResourceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [MenuItemHolder] for [ImageMenuItem]s: shows the image file of the app resources, or nothing
 * when it is missing.
 */
class ImageMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    private val appResourcesManager: ResourceStore
) : MenuItemHolder<ImageMenuItem>(
    layoutInflater.inflate(R.layout.app_menu_image, parent, false)
) {

    private val imageView = containerView as ImageView

    override fun displayItem(item: ImageMenuItem) {
        // Cancels the previous load, so a bitmap for an earlier item never appears in a reused
        // holder.
        super.bindItem(item)
        imageView.setImageDrawable(null)
        imageView.visibility = View.GONE
        scope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                // A missing file, a path that is not a regular file or an undecodable file all
                // give null, and the view stays hidden.
                appResourcesManager.getFile(item.item.url)?.takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.path) }
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
                imageView.visibility = View.VISIBLE
            }
        }
    }
}
