/*
 * Maps a flat RecyclerView position space onto sections, where each section is laid out as one
 * header row, then its item rows, then one footer row, so every section takes its item count plus
 * two positions. Subclasses supply the section count, per-section item counts, item view types and
 * typed create and bind hooks. onCreateViewHolder routes on the reserved header and footer view
 * types. onBindViewHolder and getItemViewType first resolve the absolute position through
 * findSectionPosition, then choose header, item or footer from the offset within the section. The
 * notify helpers turn section-level changes into absolute adapter ranges.
 */
package com.dranelio.pattern.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class SectionedAdapter<RowVH : RecyclerView.ViewHolder?, HeaderVH : RecyclerView.ViewHolder?, FooterVH : RecyclerView.ViewHolder?> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Reserved view types, checked before the item branch in onCreateViewHolder, so a subclass
         * item type equal to -1 or -2 would be created as a header or footer instead.
         */
        const val HEADER_ROW_TYPE = -1
        const val FOOTER_ROW_TYPE = -2
    }

    protected abstract fun getSectionCount(): Int
    protected abstract fun getItemCount(section: Int): Int
    protected abstract fun getItemViewType(section: Int, position: Int): Int
    protected abstract fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderVH
    protected abstract fun onCreateFooterViewHolder(parent: ViewGroup): FooterVH
    protected abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RowVH
    protected abstract fun onBindHeaderViewHolder(holder: HeaderVH, section: Int)
    protected abstract fun onBindFooterViewHolder(holder: FooterVH, section: Int)
    protected abstract fun onBindItemViewHolder(holder: RowVH, section: Int, position: Int)

    /**
     * The two extra rows are the header and footer, counted even when the section has no items;
     * for example, 3 items give 5 rows and 0 items give 2.
     */
    protected fun getItemCountIncludingHeaderAndFooter(section: Int): Int = getItemCount(section) + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FOOTER_ROW_TYPE -> onCreateFooterViewHolder(parent) as RecyclerView.ViewHolder
            HEADER_ROW_TYPE -> onCreateHeaderViewHolder(parent) as RecyclerView.ViewHolder
            else -> onCreateItemViewHolder(parent, viewType) as RecyclerView.ViewHolder
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, absolutePosition: Int) {
        // Positions that fall in no section bind nothing; offset 0 is the header, 1 to rowCount
        // are items passed down shifted by one, and rowCount + 1 is the footer.
        val (section, position) = findSectionPosition(absolutePosition) ?: return
        val rowCount = getItemCount(section)

        when {
            position == 0 -> onBindHeaderViewHolder(holder as HeaderVH, section)
            position > rowCount -> onBindFooterViewHolder(holder as FooterVH, section)
            else -> onBindItemViewHolder(holder as RowVH, section, position - 1)
        }
    }

    override fun getItemCount(): Int = (0 until getSectionCount()).sumBy { getItemCountIncludingHeaderAndFooter(it) }

    override fun getItemViewType(absolutePosition: Int): Int {
        // Positions that fall in no section report view type 0.
        val (section, position) = findSectionPosition(absolutePosition) ?: return 0
        val rowCount = getItemCount(section)

        return when {
            position == 0 -> HEADER_ROW_TYPE
            position > rowCount -> FOOTER_ROW_TYPE
            else -> getItemViewType(section, position - 1)
        }
    }

    /**
     * Scans sections in order, adding up their header-inclusive sizes, and returns the section and
     * the offset within it; for example, sections of 2 and 1 items take 4 and 3 rows, so absolute
     * 5 falls in 4 until 7 and gives (1, 1), the first item of section 1. Negative or past-the-end
     * positions give null.
     */
    protected fun findSectionPosition(absolutePosition: Int): Pair<Int, Int>? {
        var position = 0
        (0 until getSectionCount()).forEach { section ->
            val rowCount = getItemCountIncludingHeaderAndFooter(section)
            if (absolutePosition in position until position + rowCount) {
                return Pair(section, absolutePosition - position)
            }

            position += rowCount
        }

        return null
    }

    /**
     * Gives the zero-based item index within the section, or null for header rows, footer rows and
     * unresolvable positions.
     */
    protected fun findSectionPositionIgnoringHeaderAndFooter(absolutePosition: Int): Pair<Int, Int>? {
        val (section, position) = findSectionPosition(absolutePosition) ?: return null
        val rowCount = getItemCount(section)

        return if (position in 1..rowCount) {
            Pair(section, position - 1)
        } else {
            null
        }
    }

    /**
     * The position is header-inclusive, so 0 is the header; the result is the sum of all earlier
     * section sizes plus that offset, or null when either index is out of range.
     */
    protected fun findAbsolutePosition(section: Int, position: Int): Int? {
        return if (section in 0 until getSectionCount() && position in 0 until getItemCountIncludingHeaderAndFooter(section)) {
            (0 until section).sumBy { getItemCountIncludingHeaderAndFooter(it) } + position
        } else {
            null
        }
    }

    /**
     * The caller changes the backing data inside dataChange, which runs between reading the old
     * and new item counts, so the notifications compare before and after; the header's absolute
     * offset is taken first.
     */
    fun notifySectionCollapseChanged(section: Int, dataChange: () -> Unit) {
        val sectionOffset = findAbsolutePosition(section, 0) ?: return

        val rowCount = getItemCount(section)
        dataChange()
        val updatedRowCount = getItemCount(section)

        when {
            // An unchanged count only refreshes the whole section, header and footer included.
            rowCount == updatedRowCount -> {
                notifySectionChanged(section)
                return
            }
            // A count that drops to zero is reported as the old rows removed right after the
            // header; any other change is reported as updatedRowCount rows inserted there.
            updatedRowCount == 0 -> notifyItemRangeRemoved(sectionOffset + 1, rowCount)
            else -> notifyItemRangeInserted(sectionOffset + 1, updatedRowCount)
        }

        // The header and footer are rebound afterwards; the footer now sits at offset +
        // updatedRowCount + 1, so with the header at 4 and 3 items shown it is at 8.
        notifyItemChanged(sectionOffset)
        notifyItemChanged(sectionOffset + updatedRowCount + 1)
    }

    fun notifySectionChanged(section: Int) {
        findAbsolutePosition(section, 0)?.let {
            val rowCount = getItemCountIncludingHeaderAndFooter(section)
            // The header sits at offset 0, so the range starts at the header and covers the items
            // and footer.
            notifyItemRangeChanged(it, rowCount)
        }
    }

    fun notifySectionRemoved(section: Int) {
        findAbsolutePosition(section, 0)?.let {
            val rowCount = getItemCountIncludingHeaderAndFooter(section)
            // The range removes the header, every item and the footer of the section.
            notifyItemRangeRemoved(it, rowCount)
        }
    }
}
