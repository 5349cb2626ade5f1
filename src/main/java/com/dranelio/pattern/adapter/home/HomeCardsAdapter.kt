/*
 * Shows a feed of sections of home cards in a RecyclerView on top of SectionedAdapter, where each
 * section has a header row, its card rows and a footer row. Setting feed copies the list into
 * innerFeed, and every count, view type and bind reads that copy. Dismissals edit innerFeed in
 * place and send fine-grained notifications, then report to the Listener. A section named Past can
 * be collapsed, which hides its card rows while its header shows a count. Card view holders build
 * one content view per content type and forward its actions, dismiss taps and appear/disappear
 * events back through the adapter.
 */
package com.dranelio.pattern.adapter.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SectionedAdapter
import com.dranelio.pattern.adapter.SimpleSectionedAdapter
import com.dranelio.pattern.databinding.ItemHomeCardBinding
import com.dranelio.pattern.databinding.ItemHomeNoticeCardBinding
import com.dranelio.pattern.databinding.ItemHomeSectionHeaderBinding
import com.dranelio.pattern.databinding.ItemSectionFooterBinding
import com.dranelio.pattern.extension.CompatBlendMode
import com.dranelio.pattern.extension.setColorFilter
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.card.CardContentView
import com.dranelio.pattern.view.card.CardContentViewAction

/**
 * Item holders are typed as plain RecyclerView.ViewHolder because both CardViewHolder and
 * NoticeCardViewHolder fill the item slots.
 */
class HomeCardsAdapter :
        SectionedAdapter<RecyclerView.ViewHolder, HomeCardsAdapter.HeaderViewHolder, SimpleSectionedAdapter.FooterViewHolder>() {
    /**
     * onCardDisplayed comes from onItemDisplayed, onCardDismissed comes after a card is removed
     * from innerFeed, and onCardAction is forwarded from actionable card content views.
     */
    interface Listener {
        fun onCardAction(action: CardContentViewAction)
        fun onCardDismissed(card: Card)
        fun onCardDisplayed(card: Card)
    }

    /**
     * Used only as the top margin of the first section's header, so the setter rebinds everything
     * for the new margin to show.
     */
    @SuppressLint("NotifyDataSetChanged")
    var contentTopInset = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * feed exposes this list read-only, and dismissals mutate it directly.
     */
    private var innerFeed = mutableListOf<Section>()
    /**
     * This is the flag that getItemCount and header binding actually read.
     */
    private var innerPastSectionCollapsed = false

    var listener: Listener? = null

    val isEmpty: Boolean
        get() = innerFeed.isEmpty()

    var pastSectionCollapsed: Boolean = false
        set(value) {
            field = value
            // indexOfFirst gives -1 when no section is named Past, for example feed [Today] gives
            // -1 and the else branch sets the flag with no notification.
            val pastSectionPosition = feed.indexOfFirst { it.name == Section.Name.Past }
            if (pastSectionPosition >= 0) {
                // Item counts read innerPastSectionCollapsed, not this property. With a Past section
                // that flag changes only inside this callback. Without one it is set directly.
                notifySectionCollapseChanged(pastSectionPosition) {
                    innerPastSectionCollapsed = pastSectionCollapsed
                }
            } else {
                innerPastSectionCollapsed = value
            }
        }

    /**
     * Passed to CardViewHolder.bind for subtitles; changing it sends no notification, so it
     * applies from the next bind.
     */
    var listContext: CardListContext = CardListContext()

    /**
     * The setter takes a new mutable list, so later removals do not alter the list passed in.
     */
    @set:SuppressLint("NotifyDataSetChanged")
    var feed: List<Section>
        get() = innerFeed
        set(value) {
            innerFeed = value.toMutableList()
            notifyDataSetChanged()
        }

    /**
     * Headers and footers map to no card and return early; notice cards are reported to the
     * listener, but only CardViewHolder gets onAppear.
     */
    fun onItemDisplayed(
            absolutePosition: Int,
            viewHolder: RecyclerView.ViewHolder
    ) {
        val card = getCard(absolutePosition) ?: return
        listener?.onCardDisplayed(card)
        (viewHolder as? CardViewHolder)?.onAppear()
    }

    fun onItemDisappeared(
            viewHolder: RecyclerView.ViewHolder
    ) {
        (viewHolder as? CardViewHolder)?.onDisappear()
    }

    /**
     * Relative position 0 within a section is its header, so only that row yields the Section;
     * card rows, footers and unmapped positions give null.
     */
    fun getSectionHeader(absolutePosition: Int): Section? {
        val (sectionIndex, relativePosition) = findSectionPosition(absolutePosition)
                ?: return null
        return when (relativePosition) {
            0 -> feed[sectionIndex]
            else -> null
        }
    }

    /**
     * Uses the lookup that skips header and footer, so cardIndex is the index into that section's
     * cards list.
     */
    fun getCard(absolutePosition: Int): Card? {
        val (sectionIndex, cardIndex) = findSectionPositionIgnoringHeaderAndFooter(absolutePosition)
                ?: return null
        return feed[sectionIndex].cards[cardIndex]
    }

    fun dismissCardAtPosition(absolutePosition: Int) {
        val (sectionIndex, cardIndex) = findSectionPositionIgnoringHeaderAndFooter(absolutePosition)
                ?: return
        dismissCard(sectionIndex, cardIndex)
    }

    /**
     * Only Regular cards are matched, and only the first match is dismissed; the return leaves
     * dismissCard itself, so the scan stops there, and no match does nothing.
     */
    fun dismissCard(uniqueIdentifier: String) {
        feed.forEachIndexed { sectionIndex, section ->
            val cardIndex = section.cards.indexOfFirst {
                it is Card.Regular && it.content.uniqueIdentifier == uniqueIdentifier
            }
            if (cardIndex >= 0) {
                dismissCard(sectionIndex, cardIndex)
                return
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun dismissCard(section: Int, position: Int) {
        val card = feed[section].cards[position]
        // If this card is the only item of its section, the whole section is removed instead of a
        // single row.
        if (getItemCount(section) == 1) {
            // This notification is sent while the section is still in innerFeed; the removal
            // follows it.
            notifySectionRemoved(section)
            innerFeed.removeAt(section)
            // The header of the new first section must be rebound so it picks up contentTopInset
            // instead of the regular header margin.
            if (section == 0 && innerFeed.isNotEmpty()) {
                notifySectionChanged(0)
            }
        } else {
            // Card rows start after the header, so card k of a section is at relative position k +
            // 1, for example card 2 maps to relative 3.
            findAbsolutePosition(section, position + 1)?.let {
                val sectionData = innerFeed[section]
                val updatedCards = sectionData.cards.toMutableList().apply {
                    removeAt(position)
                }
                // The section is replaced by a copy holding the shortened card list rather than
                // being edited.
                innerFeed[section] = sectionData.copy(cards = updatedCards)
                notifyItemRemoved(it)
            }
        }
        // card was read before removal, so the listener receives the dismissed card.
        listener?.onCardDismissed(card)
    }

    override fun getSectionCount(): Int {
        return innerFeed.size
    }

    override fun getItemCount(section: Int): Int {
        return when {
            // A collapsed Past section reports zero card rows while its header stays.
            innerFeed[section].name is Section.Name.Past && innerPastSectionCollapsed -> 0
            else -> innerFeed[section].cards.size
        }
    }

    /**
     * Regular cards use their content type's ordinal; with three content types they take 0 to 2
     * and notice cards take 3, the split onCreateItemViewHolder relies on.
     */
    override fun getItemViewType(section: Int, position: Int): Int {
        val card = feed[section].cards[position]
        return when (card) {
            is Card.Regular -> card.content.contentType().ordinal
            // Notice cards use the view type just past all content types
            is Card.Notice -> CardContentType.values().size
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemHomeSectionHeaderBinding.inflate(inflater, parent, false)
        return HeaderViewHolder(binding)
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup): SimpleSectionedAdapter.FooterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemSectionFooterBinding.inflate(inflater, parent, false)
        return SimpleSectionedAdapter.FooterViewHolder(binding)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each CardViewHolder is built for one content type, so a recycled holder already holds
        // the right kind of content view.
        return if (viewType < CardContentType.values().size) {
            val binding = ItemHomeCardBinding.inflate(inflater, parent, false)
            CardViewHolder(binding, CardContentType.values()[viewType])
        } else {
            val binding = ItemHomeNoticeCardBinding.inflate(inflater, parent, false)
            NoticeCardViewHolder(binding)
        }
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, section: Int) {
        val context = holder.itemView.context
        val sectionName = feed[section].name
        holder.binding.headerTitle.text = sectionName.getDisplayName(context)
        // A collapsed Past header shows its background, the full card count (not the zero row
        // count) and an unrotated arrow; when expanded, the arrow turns 180 degrees and the count
        // hides; other sections hide all three.
        if (sectionName is Section.Name.Past) {
            if (innerPastSectionCollapsed) {
                holder.binding.headerBackground.isVisible = true
                holder.binding.countText.text = feed[section].cards.size.toString()
                holder.binding.countText.isVisible = true
                holder.binding.arrowIcon.isVisible = true
                holder.binding.arrowIcon.rotation = 0f
            } else {
                holder.binding.headerBackground.isVisible = false
                holder.binding.countText.isVisible = false
                holder.binding.arrowIcon.isVisible = true
                holder.binding.arrowIcon.rotation = 180f
            }
        } else {
            holder.binding.headerBackground.isVisible = false
            holder.binding.countText.isVisible = false
            holder.binding.arrowIcon.isVisible = false
        }

        (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
            topMargin = if (section == 0) {
                contentTopInset
            } else {
                context.resources
                        .getDimensionPixelSize(R.dimen.home_section_header_top_margin)
            }
        }
    }

    override fun onBindFooterViewHolder(holder: SimpleSectionedAdapter.FooterViewHolder, section: Int) {
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Footers take no height; only the last section's footer adds a bottom margin.
        layoutParams.height = 0
        if (section == feed.size - 1) {
            layoutParams.bottomMargin = holder.itemView.context.resources
                    .getDimensionPixelSize(R.dimen.home_section_last_footer_bottom_margin)
        } else {
            layoutParams.bottomMargin = 0
        }
    }

    /**
     * A new listener is set on every bind; dismissal goes by uniqueIdentifier, so it finds the
     * card in the current feed even after earlier removals shifted positions.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, section: Int, position: Int) {
        val card = feed[section].cards[position]
        when (card) {
            is Card.Regular -> (holder as CardViewHolder).apply {
                bind(card, listContext)
                setListener(object : CardViewHolder.Listener {
                    override fun onAction(action: CardContentViewAction) {
                        this@HomeCardsAdapter.listener?.onCardAction(action)
                    }

                    override fun onDismissed() {
                        dismissCard(card.content.uniqueIdentifier)
                    }
                })
            }
            is Card.Notice -> (holder as NoticeCardViewHolder).bind(card)
        }
    }

    class HeaderViewHolder(val binding: ItemHomeSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The content view for the given type is created once in init and added as the first child of
     * contentContainer, which is where contentView and bind look for it.
     */
    class CardViewHolder(val binding: ItemHomeCardBinding, contentType: CardContentType) : RecyclerView.ViewHolder(binding.root) {
        interface Listener {
            fun onAction(action: CardContentViewAction)
            fun onDismissed()
        }

        private var listener: Listener? = null

        private val contentView: CardContentView?
            get() = binding.contentContainer.getChildAt(0) as? CardContentView

        init {
            val context = itemView.context
            contentType.createView(context, binding.contentContainer)
                    .also { view -> binding.contentContainer.addView(view) }
        }

        fun bind(card: Card.Regular, listContext: CardListContext) {
            val context = itemView.context
            val content = card.content
            // A statusIcon of 0 means no status dot; the drawable is tinted only when both it and
            // an accent color resolve, otherwise it is shown untinted.
            if (content.statusIcon != 0) {
                val drawable = ContextCompat.getDrawable(context, content.statusIcon)
                val statusColor = content.accentColor?.resolve(context)
                if (drawable != null && statusColor != null) {
                    drawable.setColorFilter(statusColor, CompatBlendMode.SRC_ATOP)
                }
                binding.statusDot.background = drawable
                binding.statusDot.isVisible = true
            } else {
                binding.statusDot.isVisible = false
            }

            binding.cardIcon.setImageResource(content.cardIcon)
            binding.cardTitle.text = content.title(context)
            val subtitle = content.subtitle(context, listContext)
            // Text is cleared as well as hidden so a recycled holder does not keep an old
            // subtitle.
            if (!subtitle.isNullOrEmpty()) {
                binding.cardSubtitle.text = subtitle
                binding.cardSubtitle.isVisible = true
            } else {
                binding.cardSubtitle.text = ""
                binding.cardSubtitle.isVisible = false
            }
            if (content.accessoryIcon != 0) {
                binding.accessoryIcon.setImageResource(content.accessoryIcon)
                binding.accessoryIcon.isVisible = true
            } else {
                binding.accessoryIcon.setImageDrawable(null)
                binding.accessoryIcon.isVisible = false
            }
            content.configureCardContentView(binding.contentContainer.getChildAt(0))
            binding.dismissBtn.isVisible = content.isDismissable
            // The click goes through the holder's listener field, which the adapter sets with
            // setListener right after bind.
            binding.dismissBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    listener?.onDismissed()
                }
            })
            binding.optionalMarker.isVisible = content.isOptional
            binding.fadedOverlay.isVisible = content.isFaded
        }

        /**
         * Besides storing the listener, this routes an actionable content view's actions to it; a
         * null listener leaves actions going nowhere.
         */
        fun setListener(listener: Listener?) {
            this.listener = listener
            contentView?.let {
                if (it is CardContentView.Actionable) {
                    it.onAction = { action ->
                        listener?.onAction(action)
                    }
                }
            }
        }

        /**
         * Both calls do nothing when the first child of contentContainer is not a CardContentView.
         */
        fun onAppear() {
            contentView?.onAppear()
        }

        fun onDisappear() {
            contentView?.onDisappear()
        }
    }

    /**
     * Binds only the background color, icon and text of a notice card; it has no listener or
     * dismiss handling.
     */
    class NoticeCardViewHolder(val binding: ItemHomeNoticeCardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(card: Card.Notice) {
            binding.cardView.setCardBackgroundColor(card.backgroundColor.resolve(binding.cardView.context))
            binding.cardIcon.setImageDrawable(card.icon)
            binding.cardTitle.text = card.text
        }
    }
}
