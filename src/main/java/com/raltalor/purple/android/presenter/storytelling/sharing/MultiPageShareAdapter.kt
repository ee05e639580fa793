package com.raltalor.purple.android.presenter.storytelling.sharing

import app.sharing.MultiSharePage as PageItem
import app.sharing.ShareItemViewHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class MultiPageShareAdapter(
    context: Context,
    private val issueId: String,
    val items: List<PageItem>
) :
    RecyclerView.Adapter<ShareItemViewHolder>() {
    private val layoutInflater = LayoutInflater.from(context)

    // Shared with the view holders, which emit into it when a selection changes
    private val selectionState = MutableStateFlow("")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareItemViewHolder {
        return ShareItemViewHolder(layoutInflater, parent, issueId, selectionState)
    }

    override fun onBindViewHolder(holder: ShareItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Emits whether any item is selected, re-checked each time a view holder pushes a new
     * selection value; emits false when items is empty.
     */
    fun hasSelectionUpdates(): Flow<Boolean> =
        selectionState.asStateFlow()
            .map { items.any { it.selected } }
            .distinctUntilChanged()

    override fun getItemCount() = items.size
}
