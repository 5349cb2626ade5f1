/*
 * Shows groups of unverified measurements as a sectioned list. Each Section adds one header row,
 * built from its icon, title and subtitle, followed by one radio-style row per Row. Positions
 * inside a section are offset by one to skip past the header. Assigning sections replaces all data
 * and rebinds the whole list. Row taps go through a DebouncingOnClickListener to the onRowClick
 * lambda in the single Callbacks object, which callers reach through getCallbacks.
 */
package com.dranelio.pattern.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SimpleListAdapter.Item
import com.dranelio.pattern.adapter.SimpleListAdapter.ViewHolder
import com.dranelio.pattern.adapter.SimpleSectionedAdapter
import com.dranelio.pattern.databinding.ItemGenericRowBinding
import com.dranelio.pattern.view.DebouncingOnClickListener

class UnverifiedMeasurementsAdapter : SimpleSectionedAdapter<ViewHolder>() {
    var sections: List<Section> = listOf()
        set(value) {
            field = value
            // Any new list, even one equal to the old, redraws every section, because no diffing
            // is done.
            notifyDataSetChanged()
        }

    /**
     * Created once, so a handler set before or after binding is seen by every row listener, since
     * each listener reads onRowClick only when clicked.
     */
    private val callbacks = Callbacks()

    override fun getSectionCount(): Int = sections.size

    /**
     * Every section gets the same non-breaking-space title, and the visible title is drawn by the
     * position-0 header row instead.
     */
    override fun getSectionTitle(context: Context, section: Int): CharSequence = "\u00A0"

    override fun getSectionFooterTitle(context: Context, section: Int): CharSequence? = null

    override fun getItemViewType(section: Int, position: Int): Int = 0

    /**
     * One extra slot holds the header row: a section with 3 rows reports 4 items, and a section
     * with no rows still shows its header.
     */
    override fun getItemCount(section: Int): Int = sections[section].rows.let { it.size + 1 }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val binding = ItemGenericRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: ViewHolder, section: Int, position: Int) {
        val sectionViewModel = sections[section]
        // Position 0 is the section's header; the following positions are its rows.
        if (position == 0) {
            holder.bind(
                Item(
                    sectionViewModel.icon,
                    sectionViewModel.title,
                    sectionViewModel.subtitle,
                ),
            )
            // Clears any listener left on a reused holder that last showed a row, so header taps
            // report nothing.
            holder.itemView.setOnClickListener(null)
        } else {
            // Shift back past the header, so position 1 maps to rows[0].
            val row = sectionViewModel.rows.get(position - 1)
            holder.bind(
                Item(
                    if (row.checked) {
                        R.drawable.ic_baseline_radio_button_checked_24
                    } else {
                        R.drawable.ic_baseline_radio_button_unchecked_24
                    },
                    row.title,
                    row.subtitle,
                ),
            )

            holder.itemView.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    // The section and row ids are captured at bind time, and if no handler is set
                    // the tap does nothing.
                    callbacks.onRowClick?.invoke(
                        sectionViewModel.id,
                        row.id,
                    )
                }
            })
        }
    }

    /**
     * Inside this adapter this nested class shadows the package-level Section, so sections holds
     * these row-based sections and not card-based ones.
     */
    data class Section(
        val id: String,
        @DrawableRes val icon: Int,
        val title: CharSequence,
        val subtitle: CharSequence,
        val rows: List<Row>,
    )

    data class Row(
        val id: String,
        val title: CharSequence,
        val subtitle: CharSequence,
        val checked: Boolean,
    )

    class Callbacks(
        var onRowClick: ((String, String) -> Unit)? = null,
    )

    fun getCallbacks(): Callbacks = callbacks
}
