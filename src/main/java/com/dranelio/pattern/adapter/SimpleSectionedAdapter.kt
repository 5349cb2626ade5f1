/*
 * Base adapter for text-only section headers and footers. It creates their holders from layout
 * bindings and binds each per-section title, leaving item holders and the titles themselves to
 * subclasses. A blank title collapses its row to zero height rather than removing it, so every
 * section keeps its header and footer positions.
 */
package com.dranelio.pattern.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.databinding.ItemSectionFooterBinding
import com.dranelio.pattern.databinding.ItemSectionHeaderBinding

abstract class SimpleSectionedAdapter<VH : RecyclerView.ViewHolder> :
        SectionedAdapter<VH, SimpleSectionedAdapter.HeaderViewHolder, SimpleSectionedAdapter.FooterViewHolder>() {

    class HeaderViewHolder(val binding: ItemSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    class FooterViewHolder(val binding: ItemSectionFooterBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The context comes from the holder's itemView so subclasses can resolve resources; a null or
     * blank result hides the row.
     */
    protected abstract fun getSectionTitle(context: Context, section: Int): CharSequence?
    protected abstract fun getSectionFooterTitle(context: Context, section: Int): CharSequence?

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(ItemSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup): FooterViewHolder {
        return FooterViewHolder(ItemSectionFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, section: Int) {
        val context = holder.itemView.context
        val title = getSectionTitle(context, section)
        holder.binding.headerTitle.text = title
        // Height 0 hides the row while keeping the position that SectionedAdapter always counts;
        // WRAP_CONTENT restores it when a recycled holder later gets a title.
        holder.itemView.layoutParams.height = if (title.isNullOrBlank()) {
            0
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onBindFooterViewHolder(holder: FooterViewHolder, section: Int) {
        val context = holder.itemView.context
        val footerTitle = getSectionFooterTitle(context, section)
        holder.binding.footerTitle.text = footerTitle
        // Same rule as the header: a blank footer keeps its position but shows at zero height.
        holder.itemView.layoutParams.height = if (footerTitle.isNullOrBlank()) {
            0
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}
