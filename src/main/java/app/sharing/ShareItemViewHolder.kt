/*
 * Binds a MultiSharePage into a recycled list row and acts as the Glide listener for its thumbnail
 * load. bind resets visibility first, then either starts a load from an issue content URI or
 * clears any earlier one. The Glide callbacks later switch between showing the image and showing
 * the label. Taps flip the page's selected flag and report its pageId through the shared
 * selectionState flow.
 */
package app.sharing

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.issuecontent.IssueContentProviderContract
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raltalor.purple.android.ViewRequestManagerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import com.raltalor.purple.android.R.layout as FragmentLayouts
import com.raltalor.purple.android.R.id as IdRes
import v4.UrlEncoder

/**
 * ViewHolder for displaying a single page item in the share page list.
 * If MultiSharePage.selected is true, then the selection indicator is displayed.
 * If either the page has no thumbnailUrl or the image cannot be loaded, then the page label
 * is displayed instead of the thumbnail image.
 */
class ShareItemViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val issueId: String,
    private val selectionState: MutableStateFlow<String>
) : RecyclerView.ViewHolder(layoutInflater.inflate(FragmentLayouts.share_page_item, parent, false)),
    RequestListener<Drawable> {

    private val imageView: ImageView = itemView.findViewById(IdRes.thumbnail)
    private val titleView: TextView = itemView.findViewById(IdRes.title)
    private val selectionGroup: Group = itemView.findViewById(IdRes.selection_group)

    fun bind(page: MultiSharePage) {
        selectionGroup.isVisible = page.selected
        titleView.text = page.pageLabel
        // Both views start hidden, so a recycled row shows nothing of its previous page until the
        // new load succeeds or fails. isInvisible keeps the image's space in the layout.
        titleView.isVisible = false
        imageView.isInvisible = true
        val thumbnailUrl = page.thumbnailUrl
        if (thumbnailUrl != null) {
            val uri = IssueContentProviderContract.buildContentUri(
                imageView.context,
                issueId,
                UrlEncoder.encode(thumbnailUrl)
            )
            ViewRequestManagerProvider.get(imageView)
                .asDrawable()
                .load(uri)
                .listener(this)
                .into(imageView)
        } else {
            // Clearing cancels any request still bound to this view from an earlier page, so that
            // request cannot later deliver an old thumbnail.
            ViewRequestManagerProvider.get(imageView).clear(imageView)
            showPlaceholder()
        }
        itemView.setOnClickListener {
            page.selected = !page.selected
            selectionGroup.isVisible = page.selected
            // The pageId is emitted whether the page was selected or deselected. Because a
            // StateFlow ignores a value equal to its current one, tapping the same page twice in a
            // row emits only once.
            selectionState.value = page.pageId
        }
    }

    private fun showPlaceholder() {
        titleView.isVisible = true
        imageView.isInvisible = true
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        titleView.isVisible = false
        imageView.isInvisible = false
        // Returning false lets Glide set the drawable into the ImageView as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        showPlaceholder()
        // Returning true marks the failure as handled, so Glide skips the target's own failure
        // handling.
        return true
    }
}
