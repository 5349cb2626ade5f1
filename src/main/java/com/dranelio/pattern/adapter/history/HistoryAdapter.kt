/*
 * Drives a RecyclerView from a list of HistoryItem values, giving each variant its own view type,
 * layout binding and view holder, then binding that holder with the item's model. Card view types
 * are the ordinal of the card type, and every other kind uses a constant from 1000 up, so
 * onCreateViewHolder tells them apart by that threshold. Each holder sends actions back through
 * handleAction. That method swaps loading placeholders for real rows in place and then forwards
 * every action to onAction. The attached RecyclerView is remembered so a swap can wait until
 * layout and scrolling are idle, and so the list can scroll to the top afterwards.
 */
package com.dranelio.pattern.adapter.history

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranelio.pattern.adapter.history.item.BloodGlucoseRowViewHolder
import com.dranelio.pattern.adapter.history.item.DataHeaderViewHolder
import com.dranelio.pattern.adapter.history.item.DataRowViewHolder
import com.dranelio.pattern.adapter.history.item.DropDownSelectorViewHolder
import com.dranelio.pattern.adapter.history.item.HistoryCardViewHolder
import com.dranelio.pattern.adapter.history.item.HistoryItemViewHolder
import com.dranelio.pattern.adapter.history.item.HistoryLoadingPlaceholderViewHolder
import com.dranelio.pattern.adapter.history.item.InfoTextViewHolder
import com.dranelio.pattern.adapter.history.item.JournalHeaderViewHolder
import com.dranelio.pattern.adapter.history.item.JournalRowViewHolder
import com.dranelio.pattern.adapter.history.item.MeasurementRowViewHolder
import com.dranelio.pattern.adapter.history.item.MedicationDoseRowViewHolder
import com.dranelio.pattern.adapter.history.item.SegmentedSelectorViewHolder
import com.dranelio.pattern.databinding.ItemHistoryCardBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsDropDownSelectorBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsHeaderBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsHeaderJournalBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsInfoTextBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsLoadingPlaceholderBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowBloodGlucoseBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowGenericBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowJournalBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowMeasurementBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowMedicationDoseBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsSelectorBinding

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope

/**
 * buildScope is handed only to the card and loading placeholder holders; the adapter itself
 * launches nothing in it.
 */
class HistoryAdapter(private val buildScope: CoroutineScope) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The getter returns a snapshot copy, so callers cannot change the adapter's list behind its
     * back. The setter copies the new list and redraws everything; in-place edits happen only in
     * replaceLoadingPlaceholder.
     */
    var data: List<HistoryItem>
        get() = mutableData.toList()
        set(value) {
            mutableData = value.toMutableList()
            notifyDataSetChanged()
        }
    /**
     * Backing store for every position lookup; replaceLoadingPlaceholder edits it directly.
     */
    private var mutableData = mutableListOf<HistoryItem>()

    /**
     * Non-null only between attach and detach. While it is null, placeholder replacements are
     * silently dropped.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Called after the adapter's own handling, for every action any holder emits, including
     * placeholder replacements.
     */
    var onAction: ((HistoryAction) -> Unit)? = null

    /**
     * Keeps the attached view so replacements can check layout and scroll state and post retries
     * on it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun getItemCount(): Int = mutableData.size

    /**
     * Card items map to the ordinal of their card type, so a card type with ordinal 2 gets view
     * type 2. A medication dose row gets 1005. The when has no else branch, so a new item or row
     * variant will not compile until it is mapped here.
     */
    override fun getItemViewType(position: Int): Int {
        return when(val item = mutableData[position]) {
            is HistoryItem.Card -> item.data.cardType.ordinal
            is HistoryItem.DataHeader -> when (item.type) {
                is HistoryDataHeaderType.Generic -> VIEW_TYPE_DATA_HEADER_GENERIC
                is HistoryDataHeaderType.Journal -> VIEW_TYPE_DATA_HEADER_JOURNAL
            }
            is HistoryItem.DataRow -> when (item.type) {
                is HistoryDataRowType.Generic -> VIEW_TYPE_DATA_ROW_GENERIC
                is HistoryDataRowType.BloodGlucose -> VIEW_TYPE_DATA_ROW_BLOOD_GLUCOSE
                is HistoryDataRowType.Measurement -> VIEW_TYPE_DATA_ROW_MEASUREMENT
                is HistoryDataRowType.MedicationDose -> VIEW_TYPE_DATA_ROW_MEDICATION_DOSE
                is HistoryDataRowType.Journal -> VIEW_TYPE_DATA_ROW_JOURNAL
            }
            is HistoryItem.SegmentedSelector -> VIEW_TYPE_SEGMENTED_SELECTOR
            is HistoryItem.DropDownSelector -> VIEW_TYPE_DROP_DOWN_SELECTOR
            is HistoryItem.InfoText -> VIEW_TYPE_INFO_TEXT
            is HistoryItem.LoadingPlaceholder -> VIEW_TYPE_LOADING_PLACEHOLDER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any value below 1000 is read as a card ordinal and turned back into the enum through
        // values(). This relies on the card type enum having fewer than 1000 entries, and an
        // out-of-range ordinal would throw here.
        val viewHolder: HistoryItemViewHolder = if (viewType < VIEW_TYPE_DATA_HEADER_GENERIC) {
            val binding = ItemHistoryCardBinding.inflate(layoutInflater, parent, false)
            val cardContentType = HistoryCardContentType.values()[viewType]
            HistoryCardViewHolder(binding, cardContentType, buildScope)
        } else when(viewType) {
            VIEW_TYPE_DATA_HEADER_GENERIC -> {
                val binding = ItemHistoryDetailsHeaderBinding.inflate(layoutInflater, parent, false)
                DataHeaderViewHolder(binding)
            }
            VIEW_TYPE_DATA_HEADER_JOURNAL -> {
                val binding = ItemHistoryDetailsHeaderJournalBinding.inflate(layoutInflater, parent, false)
                JournalHeaderViewHolder(binding)
            }
            VIEW_TYPE_DATA_ROW_GENERIC -> {
                val binding = ItemHistoryDetailsRowGenericBinding.inflate(layoutInflater, parent, false)
                DataRowViewHolder(binding)
            }
            VIEW_TYPE_DATA_ROW_BLOOD_GLUCOSE -> {
                val binding = ItemHistoryDetailsRowBloodGlucoseBinding.inflate(layoutInflater, parent, false)
                BloodGlucoseRowViewHolder(binding)
            }
            VIEW_TYPE_DATA_ROW_MEASUREMENT -> {
                val binding = ItemHistoryDetailsRowMeasurementBinding.inflate(layoutInflater, parent, false)
                MeasurementRowViewHolder(binding)
            }
            VIEW_TYPE_DATA_ROW_MEDICATION_DOSE -> {
                val binding = ItemHistoryDetailsRowMedicationDoseBinding.inflate(layoutInflater, parent, false)
                MedicationDoseRowViewHolder(binding)
            }
            VIEW_TYPE_DATA_ROW_JOURNAL -> {
                val binding = ItemHistoryDetailsRowJournalBinding.inflate(layoutInflater, parent, false)
                JournalRowViewHolder(binding)
            }
            VIEW_TYPE_SEGMENTED_SELECTOR -> {
                val binding = ItemHistoryDetailsSelectorBinding.inflate(layoutInflater, parent, false)
                SegmentedSelectorViewHolder(binding)
            }
            VIEW_TYPE_DROP_DOWN_SELECTOR -> {
                val binding = ItemHistoryDetailsDropDownSelectorBinding.inflate(layoutInflater, parent, false)
                DropDownSelectorViewHolder(binding)
            }
            VIEW_TYPE_INFO_TEXT -> {
                val binding = ItemHistoryDetailsInfoTextBinding.inflate(layoutInflater, parent, false)
                InfoTextViewHolder(binding)
            }
            VIEW_TYPE_LOADING_PLACEHOLDER -> {
                val binding = ItemHistoryDetailsLoadingPlaceholderBinding.inflate(layoutInflater, parent, false)
                HistoryLoadingPlaceholderViewHolder(binding, buildScope)
            }
            else -> throw IllegalArgumentException("Unsupported view type: $viewType")
        }

        // The callback is set once, when the holder is created, and is not reset on each bind.
        // Every action from the holder therefore goes through handleAction; once the adapter has
        // been collected, actions are dropped.
        viewHolder.apply {
            // Use weak reference to avoid leak of holding strong reference to this
            val detailsListView = WeakReference(this@HistoryAdapter)
            onAction = { action ->
                detailsListView.get()?.apply {
                    this.handleAction(action)
                }
            }
        }

        return viewHolder
    }

    /**
     * Each branch checks the holder's type before binding. A holder that does not match the item's
     * view type is left unbound instead of throwing. Cards also receive whether the item has no
     * action.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(val item = mutableData[position]) {
            is HistoryItem.Card -> if (holder is HistoryCardViewHolder) holder.bind(item.data.viewModel, item.data.action == null)
            is HistoryItem.DataHeader -> when (val type = item.type) {
                is HistoryDataHeaderType.Generic -> if (holder is DataHeaderViewHolder) holder.bind(type.viewModel)
                is HistoryDataHeaderType.Journal -> if (holder is JournalHeaderViewHolder) holder.bind(type.viewModel)
            }
            is HistoryItem.DataRow -> when (val type = item.type) {
                is HistoryDataRowType.Generic -> if (holder is DataRowViewHolder) holder.bind(type.viewModel)
                is HistoryDataRowType.BloodGlucose -> if (holder is BloodGlucoseRowViewHolder) holder.bind(type.viewModel)
                is HistoryDataRowType.Measurement -> if (holder is MeasurementRowViewHolder) holder.bind(type.viewModel)
                is HistoryDataRowType.MedicationDose -> if (holder is MedicationDoseRowViewHolder) holder.bind(type.dose)
                is HistoryDataRowType.Journal -> if (holder is JournalRowViewHolder) holder.bind(type.viewModel)
            }
            is HistoryItem.SegmentedSelector -> if (holder is SegmentedSelectorViewHolder) holder.bind(item.viewModel)
            is HistoryItem.DropDownSelector -> if (holder is DropDownSelectorViewHolder) holder.bind(item.viewModel)
            is HistoryItem.InfoText -> if (holder is InfoTextViewHolder) holder.bind(item.text)
            is HistoryItem.LoadingPlaceholder -> if (holder is HistoryLoadingPlaceholderViewHolder) holder.bind(item.viewModel)
        }
    }

    /**
     * Lets the project's holders clean up per-bind work when their view returns to the pool; other
     * holder types are ignored.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is HistoryItemViewHolder) {
            holder.onRecycled()
        }
    }

    /**
     * The list is changed before onAction runs, so a listener that reads data sees the replaced
     * rows.
     */
    internal fun handleAction(action: HistoryAction) {
        when (action) {
            is HistoryAction.ReplaceLoadingPlaceholder -> replaceLoadingPlaceholder(action.tag, action.items, action.scrollToTop)
            else -> {
                // No-op
            }
        }
        onAction?.invoke(action)
    }

    /**
     * Only the first placeholder whose tag matches is replaced; when none matches, nothing
     * happens. For example, with a header, a matching placeholder and a row, and three new items,
     * the placeholder at index 1 is removed, the items fill indexes 1 to 3, and the list grows
     * from 3 to 5.
     */
    private fun replaceLoadingPlaceholder(tag: String, items: List<HistoryItem>, scrollToTop: Boolean = false) {
        val index = mutableData.indexOfFirst { it is HistoryItem.LoadingPlaceholder && it.viewModel.tag == tag }
        if (index < 0) return

        val rv = recyclerView ?: return
        // Changing the adapter while RecyclerView is computing a layout raises an exception, and
        // changing it mid-scroll can make rows jump. The call is therefore re-posted until the
        // view is idle. The index is searched again on each retry, so edits made in between are
        // picked up, and a placeholder that has disappeared ends the retries.
        if (rv.isComputingLayout || rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            rv.post { replaceLoadingPlaceholder(tag, items, scrollToTop) }
            return
        }

        // Removal and insertion use the same index, so the new items take the placeholder's exact
        // spot.
        mutableData.removeAt(index)
        mutableData.addAll(index, items)

        // The notifications follow the same order as the edits: one removal at index, then the
        // insertion range starting at index. An empty item list simply removes the placeholder.
        notifyItemRemoved(index)
        if (items.isNotEmpty()) {
            notifyItemRangeInserted(index, items.count())
        }
        // Reads the field again instead of using rv. This is the same view in the direct path, and
        // the current one after a re-post.
        if (scrollToTop) {
            recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Non-card view types start at 1000 so they stay above every card ordinal, which
     * onCreateViewHolder's threshold test relies on; each value must be unique.
     */
    companion object {
        private const val VIEW_TYPE_DATA_HEADER_GENERIC = 1000
        private const val VIEW_TYPE_DATA_HEADER_JOURNAL = 1001
        private const val VIEW_TYPE_DATA_ROW_GENERIC = 1002
        private const val VIEW_TYPE_DATA_ROW_BLOOD_GLUCOSE = 1003
        private const val VIEW_TYPE_DATA_ROW_MEASUREMENT = 1004
        private const val VIEW_TYPE_DATA_ROW_MEDICATION_DOSE = 1005
        private const val VIEW_TYPE_DATA_ROW_JOURNAL = 1006
        private const val VIEW_TYPE_SEGMENTED_SELECTOR = 1007
        private const val VIEW_TYPE_DROP_DOWN_SELECTOR = 1008
        private const val VIEW_TYPE_INFO_TEXT = 1009
        private const val VIEW_TYPE_LOADING_PLACEHOLDER = 1010
    }
}
