/*
 * Builds the rows of a popup selector by binding each list item through a view holder, reusing a
 * recycled row when its tag carries one.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.databinding.ItemGenericRowBinding

internal class PopupSelectorAdapter(context: Context, objects: MutableList<SimpleListAdapter.Item?>)
    : ArrayAdapter<SimpleListAdapter.Item>(context, R.layout.item_generic_row, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: SimpleListAdapter.ViewHolder? = null

        // A recycled view is reused only if its tag is a holder; otherwise a fresh row is
        // inflated.
        val tag = convertView?.tag
        if (tag is SimpleListAdapter.ViewHolder) {
            holder = tag
        }

        if (holder == null) {
            val binding = ItemGenericRowBinding.inflate(LayoutInflater.from(parent.context))
            holder = SimpleListAdapter.ViewHolder(binding)
            // Storing the holder as the tag lets later calls reuse this row.
            binding.getRoot().tag = holder
        }

        // A null entry throws here.
        holder.bind(getItem(position)!!)

        return holder.itemView
    }
}
