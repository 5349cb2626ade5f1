/*
 * Shows care-circle contacts in a sectioned list, grouped by the first letter of each name.
 * Assigning contacts rebuilds the sorted section list and refreshes the view. The base adapter
 * then asks for section counts, titles and item rows. getContactAtAbsolutePosition turns a flat
 * adapter position back into a contact, skipping the header row that starts each section.
 */
package com.dranelio.pattern.adapter.more

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.request.RequestOptions
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.adapter.SimpleSectionedAdapter
import com.dranelio.pattern.databinding.ItemGenericRowBinding
import com.dranelio.pattern.extension.createApiRelativeUri
import com.dranelio.pattern.model.contacts.Contact
import com.dranelio.pattern.model.contacts.InternalContact

import java.util.Locale

class CareCircleAdapter: SimpleSectionedAdapter<SimpleListAdapter.ViewHolder>() {

    /**
     * Every assignment regroups the contacts and redraws the whole list, so swap in a complete new
     * list rather than changing entries one by one.
     */
    var contacts: List<InternalContact> = listOf()
        set(value) {
            field = value

            updateSections()
        }

    private var sections: List<Section> = listOf()

    /**
     * Returns null for header rows and for positions outside any section. For example, a pair of
     * (1, 3) gives the third contact of section 1, since row 0 is the header.
     */
    fun getContactAtAbsolutePosition(absolutePosition: Int): Contact? {
        val pair = findSectionPosition(absolutePosition) ?: return null

        val section = sections[pair.first!!]

        // Position 0 of each section is its header
        return if (pair.second!! > 0 && pair.second!! - 1 < section.contacts.size) {
            section.contacts[pair.second!! - 1]
        } else null
    }

    private fun updateSections() {
        // One section per upper-cased first letter of the name, in alphabetical order
        sections = contacts.groupBy {
            // A contact with an empty name is grouped under a space, which sorts ahead of the
            // letter sections.
            it.name.uppercase(Locale.getDefault()).firstOrNull() ?: ' '
        }.map {
            // groupBy keeps the incoming order, so "Ann" and "Al" stay in that order under "A".
            Section(it.key.toString(), it.value)
        }.sortedBy { it.name.toString() }

        // The sections may change completely, so the whole data set is reported as changed.
        notifyDataSetChanged()
    }

    override fun getSectionCount() = sections.size

    override fun getItemCount(sectionIdx: Int) = sections[sectionIdx].contacts.size

    /**
     * All item rows share one layout.
     */
    override fun getItemViewType(section: Int, position: Int) = 0

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SimpleListAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return SimpleListAdapter.ViewHolder(ItemGenericRowBinding.inflate(inflater, parent, false))
    }

    override fun onBindItemViewHolder(holder: SimpleListAdapter.ViewHolder, sectionIdx: Int, position: Int) {
        val section = sections[sectionIdx]

        // A contact with no userPicture gets a row without an image. The picture's href is
        // resolved against the API base and loaded with authentication as a circle.
        section.contacts[position].apply {
            holder.bind(
                    SimpleListAdapter.Item(
                            userPicture?.let {
                                SimpleListAdapter.Item.Image.Remote(
                                        createApiRelativeUri(holder.itemView.context, it.href).toString(),
                                        authenticated = true,
                                        requestOptions = RequestOptions().circleCrop()
                                )
                            },
                            this.name,
                            subtitle = this.subtitle?.resolve(holder.itemView.context)
                    )
            )
        }
    }

    override fun getSectionTitle(context: Context, sectionIdx: Int) = sections[sectionIdx].name

    /**
     * Sections have no footer text.
     */
    override fun getSectionFooterTitle(context: Context, section: Int): CharSequence = ""

    private data class Section(
            val name: CharSequence,
            val contacts: List<Contact>
    )
}
