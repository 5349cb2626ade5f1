/*
 * Shows contacts in a sectioned list, with an optional care-team section first and an "other
 * contacts" section always last. Assigning contacts splits them by concrete type into two lists
 * that the sections share, then rebuilds the sections and refreshes the whole list. The bind
 * callbacks read those sections by section index and position within the section. The add button
 * on a section's header calls the listener, and getContactAtAbsolutePosition maps an adapter
 * position back to its contact.
 */
package com.dranelio.pattern.adapter.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SectionedAdapter
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.adapter.SimpleSectionedAdapter
import com.dranelio.pattern.databinding.ItemContactsSectionHeaderBinding
import com.dranelio.pattern.databinding.ItemGenericRowBinding
import com.dranelio.pattern.databinding.ItemSectionFooterBinding
import com.dranelio.pattern.extension.createApiRelativeUri
import com.dranelio.pattern.model.careteam.CareTeamMember
import com.dranelio.pattern.model.contacts.Contact
import com.dranelio.pattern.model.contacts.ExternalContact
import com.dranelio.pattern.view.DebouncingOnClickListener

class MyContactsAdapter :
    SectionedAdapter<
            SimpleListAdapter.ViewHolder,
            MyContactsAdapter.HeaderViewHolder,
            SimpleSectionedAdapter.FooterViewHolder>() {

    /**
     * Contacts that are neither ExternalContact nor CareTeamMember are kept in the field but never
     * shown.
     */
    var contacts: List<Contact> = emptyList()
        set(value) {
            field = value
            // Both lists are cleared before refilling, so a new assignment replaces the old
            // contacts rather than adding to them.
            externalContacts.clear()
            careTeamMembers.clear()
            value.forEach { contact ->
                when {
                    contact is ExternalContact -> externalContacts += contact
                    contact is CareTeamMember -> careTeamMembers += contact
                }
            }

            // The sections hold references to these same mutable lists, so they must be rebuilt
            // and the list refreshed right after refilling.
            updateSections()
        }

    /**
     * This is read when the add button is clicked, not when the sections are built, so it may be
     * set before or after contacts.
     */
    var listener: Listener? = null

    private var sections: List<Section> = listOf()
    private val externalContacts: MutableList<ExternalContact> = mutableListOf()
    private val careTeamMembers: MutableList<CareTeamMember> = mutableListOf()

    fun getContactAtAbsolutePosition(absolutePosition: Int): Contact? {
        val idx = findSectionPosition(absolutePosition) ?: return null
        // For example, if idx.second is 3, localPos is 2 and the third contact of that section is
        // returned; header or footer positions fall outside the range and give null.
        val section = sections[idx.first!!]
        // Position 0 within a section is its header
        val localPos = idx.second!! - 1
        if (localPos >= 0 && localPos < section.contacts.size) {
            return section.contacts[localPos]
        }

        return null
    }

    private fun updateSections() {
        sections = buildList {
            // The care-team section is left out when empty, but other contacts always get a
            // section so that its add button stays reachable.
            if (careTeamMembers.isNotEmpty()) {
                add(Section(R.string.my_care_team, careTeamMembers, null))
            }
            // Only this section gets an add action, which is why only its header shows the button.
            add(Section(R.string.my_other_contacts, externalContacts) { listener?.onAddExternalContact() })
        }
        notifyDataSetChanged()
    }

    override fun getSectionCount(): Int {
        return sections.size
    }

    override fun getItemCount(sectionIdx: Int): Int {
        return sections[sectionIdx].contacts.size
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SimpleListAdapter.ViewHolder {
        val binding = ItemGenericRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SimpleListAdapter.ViewHolder(binding)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val binding = ItemContactsSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HeaderViewHolder(binding)
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup): SimpleSectionedAdapter.FooterViewHolder {
        val binding = ItemSectionFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SimpleSectionedAdapter.FooterViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: SimpleListAdapter.ViewHolder, sectionIdx: Int, position: Int) {
        val contact = sections[sectionIdx].contacts[position]
        // A contact without a picture gets no image. Its link is resolved against the API base and
        // shown circle-cropped.
        val image = contact.userPicture?.let { link ->
            SimpleListAdapter.Item.Image.Remote(
                createApiRelativeUri(holder.itemView.context, link.href).toString(),
                true,
                RequestOptions().circleCrop()
            )
        }
        val item = SimpleListAdapter.Item(
            image = image,
            title = contact.name,
            subtitle = contact.subtitle?.resolve(holder.itemView.context)
        )
        holder.bind(item)
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, sectionIdx: Int) {
        val section = sections[sectionIdx]
        holder.binding.headerTitle.setText(sections[sectionIdx].name)
        // The click listener is replaced on every bind because recycled header holders may have
        // belonged to another section.
        holder.binding.addBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                section.onAdd?.invoke()
            }
        })
        // Sections whose onAdd is null, such as the care team, hide the add button.
        holder.binding.addBtn.isVisible = section.onAdd != null
    }

    override fun onBindFooterViewHolder(holder: SimpleSectionedAdapter.FooterViewHolder, section: Int) {
        // A zero height collapses every footer, so no section shows one.
        holder.itemView.layoutParams.height = 0
    }

    override fun getItemViewType(section: Int, position: Int): Int {
        // All contact rows share the one generic row layout, so a single view type is enough.
        return 0
    }

    interface Listener {
        fun onAddExternalContact()
    }

    private data class Section(
        @StringRes val name: Int,
        val contacts: List<Contact>,
        val onAdd: (() -> Unit)?
    )

    class HeaderViewHolder(val binding: ItemContactsSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root)
}
