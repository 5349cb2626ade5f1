/*
 * Renders one history card in a list: title, subtitle, arrow, a row of selector controls, an
 * optional timestamp and banner, and a body whose layout is chosen once per holder from the
 * content type. The constructor inflates the matching content stub and keeps a per-type content
 * view holder in the body view's tag, which configureContent later reads back to bind data. bind
 * clears the timestamp and banner, rebuilds the selectors, then either shows fixed content at once
 * or hands a suspend builder to buildContent. buildContent shows a loading bar, runs the builder
 * on buildScope and applies the result on the main dispatcher. A new build, a fixed bind and
 * recycling each cancel the previous job, and retryAction replays the last builder.
 */
package com.dranelio.pattern.adapter.history.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemHistoryCardBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsDropDownSelectorBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsSelectorBinding
import com.dranelio.pattern.databinding.ViewHistoryCardCombinedChartContentBinding
import com.dranelio.pattern.databinding.ViewHistoryCardLinkContentBinding
import com.dranelio.pattern.databinding.ViewHistoryCardSingleColumnContentBinding
import com.dranelio.pattern.databinding.ViewHistoryCardThreeColumnContentBinding
import com.dranelio.pattern.databinding.ViewHistoryCardTwoColumnContentBinding
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.history.item.card.HistoryCardBanner
import health.pattern.mobile.core.history.item.card.HistoryCardContent
import health.pattern.mobile.core.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardContentType.Chart
import health.pattern.mobile.core.history.item.card.HistoryCardContentType.SingleColumnData
import health.pattern.mobile.core.history.item.card.HistoryCardContentType.ThreeColumnData
import health.pattern.mobile.core.history.item.card.HistoryCardContentType.TwoColumnData
import health.pattern.mobile.core.history.item.card.HistoryCardSelector
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * contentType is only read in init, so the body layout of a holder never changes after
 * construction.
 */
class HistoryCardViewHolder(
    private val binding: ItemHistoryCardBinding,
    contentType: HistoryCardContentType,
    private val buildScope: CoroutineScope,
) : HistoryItemViewHolder(binding.root) {
    /**
     * Job of the running dynamic build, or null; it is cancelled before each new build, on fixed
     * content and on recycle, so a result from an older builder is dropped rather than shown.
     */
    private var currentContentBuild: Job? = null

    /**
     * Replays the last dynamic builder; it is null for fixed content and after recycling, so the
     * retry button then does nothing.
     */
    private var retryAction: (() -> Unit)? = null

    /**
     * Inflated body view; its tag holds the content view holder created in init.
     */
    private val contentView: View

    init {
        // The stub must get its layout before inflate, and each type here must match the binding
        // chosen below for the same layout, since a binding's bind throws when the ids it needs
        // are missing.
        binding.contentStub.layoutResource = when (contentType) {
            TwoColumnData      -> R.layout.view_history_card_two_column_content
            ThreeColumnData    -> R.layout.view_history_card_three_column_content
            SingleColumnData   -> R.layout.view_history_card_single_column_content
            HistoryCardContentType.Link -> R.layout.view_history_card_link_content
            Chart              -> R.layout.view_history_card_combined_chart_content
        }

        contentView = binding.contentStub.inflate()

        val contentViewHolder = when (contentType) {
            TwoColumnData ->
                TwoColumnDataCardContentViewHolder(
                    ViewHistoryCardTwoColumnContentBinding.bind(contentView)
                )

            ThreeColumnData ->
                ThreeColumnDataCardContentViewHolder(
                    ViewHistoryCardThreeColumnContentBinding.bind(contentView)
                )

            SingleColumnData ->
                SingleColumnDataCardContentViewHolder(
                    ViewHistoryCardSingleColumnContentBinding.bind(contentView)
                )

            HistoryCardContentType.Link ->
                LinkCardContentViewHolder(
                    ViewHistoryCardLinkContentBinding.bind(contentView)
                )
            Chart ->
                ChartCardContentViewHolder(
                    ViewHistoryCardCombinedChartContentBinding.bind(contentView)
                )
        }

        // Kept in the tag so configureContent can recover it with a safe cast, whatever its
        // concrete type.
        contentView.tag = contentViewHolder

        // The listener reads retryAction at click time, so it always follows whichever builder was
        // set last.
        binding.retryBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                retryAction?.invoke()
            }
        })
    }

    fun bind(viewModel: HistoryCardViewModel, hideActionArrow: Boolean) {
        val context = binding.root.context

        binding.title.text = viewModel.title.resolve(context)
        binding.subtitle.text = viewModel.subtitle?.resolve(context)
        binding.subtitle.isVisible = viewModel.subtitle != null
        binding.arrowIcon.isVisible = !hideActionArrow

        configureSelectors(viewModel.selectors)

        // Timestamp and banner are reset on every bind because a recycled holder may still show
        // another item's; they are only set through configureTimestamp and configureBanner, which
        // therefore have to be called after bind.
        configureTimestamp(null)

        configureBanner(null)

        val contentProvider = viewModel.contentProvider
        when (contentProvider) {
            is HistoryCardContentProvider.Fixed -> {
                // Cancelling stops a build started for the previous item from finishing later and
                // replacing this fixed content.
                currentContentBuild?.cancel()
                retryAction = null
                configureContent(contentProvider.content)
            }

            is HistoryCardContentProvider.Dynamic -> {
                buildContent(contentProvider.contentBuilder)
            }
        }
    }

    /**
     * A null banner hides the view but leaves its old text and colours in place.
     */
    fun configureBanner(bannerData: HistoryCardBanner?) {
        if (bannerData == null) {
            binding.banner.root.isVisible = false
            return
        }

        val context = binding.root.context
        binding.banner.root.text = bannerData.text.resolve(context)
        binding.banner.root.setTextColor(bannerData.textColor.resolve(context))
        binding.banner.root.setBackgroundColor(bannerData.backgroundColor.resolve(context))
        binding.banner.root.isVisible = true
    }

    /**
     * A null timestamp clears the text and hides the view.
     */
    fun configureTimestamp(timestamp: String?){
        binding.timestampText.text = timestamp
        binding.timestampText.isVisible = timestamp != null
    }

    override fun onRecycled() {
        super.onRecycled()

        // Stops any pending build from writing into a holder that is about to show another item.
        currentContentBuild?.cancel()
        retryAction = null
    }

    private fun configureSelectors(selectors: List<HistoryCardSelector>) {
        // Removing the children means a later non-empty list inflates fresh selector views.
        if (selectors.isEmpty()) {
            binding.selectorContainer.removeAllViews()
            binding.selectorContainer.visibility = View.GONE
            return
        }

        // Each position reuses the existing child when its tag has the holder type needed and
        // replaces it otherwise. Example: children [Segmented, DropDown] and new list [DropDown]:
        // index 0 fails the DropDown cast, so that child is removed and a DropDown is inflated at
        // 0, then the loop below removes the old DropDown now at index 1.
        selectors.forEachIndexed { index, selector ->
            when(selector) {
                is HistoryCardSelector.Segmented -> {
                    configureSelectorView (
                        index                = index,
                        viewHolderCreator    = { SegmentedSelectorViewHolder(it) },
                        viewHolderBinder     = { it.bind(selector.viewModel) },
                        inflater             = ItemHistoryDetailsSelectorBinding::inflate,
                        bindingRoot          = ItemHistoryDetailsSelectorBinding::getRoot
                    )
                }
                is HistoryCardSelector.DropDown -> {
                    configureSelectorView (
                        index                = index,
                        viewHolderCreator    = { DropDownSelectorViewHolder(it) },
                        viewHolderBinder     = { it.bind(selector.viewModel) },
                        inflater             = ItemHistoryDetailsDropDownSelectorBinding::inflate,
                        bindingRoot          = ItemHistoryDetailsDropDownSelectorBinding::getRoot
                    )
                }
            }
        }

        // Trims children left over from a longer previous list.
        while (binding.selectorContainer.childCount > selectors.size) {
            binding.selectorContainer.removeViewAt(binding.selectorContainer.childCount - 1)
        }

        binding.selectorContainer.isVisible = true
    }

    private inline fun <reified VH : HistoryItemViewHolder, B> configureSelectorView(
        index: Int,
        viewHolderCreator: (B) -> VH,
        viewHolderBinder: (VH) -> Unit,
        inflater: (LayoutInflater, ViewGroup?, Boolean) -> B,
        bindingRoot: B.() -> View
    ) {
        // VH is reified, so the as? cast is a real type check and yields null for a holder of the
        // other selector type.
        var viewHolder = if (index < binding.selectorContainer.childCount) {
            binding.selectorContainer
                .getChildAt(index)
                .tag as? VH
        } else {
            null
        }

        // Null means either no child at this index or a child of the wrong type.
        if (viewHolder == null) {
            if (index < binding.selectorContainer.childCount) {
                binding.selectorContainer.removeViewAt(index)
            }

            val selectorBinding = inflater(
                LayoutInflater.from(binding.root.context),
                binding.selectorContainer,
                false
            )
            binding.selectorContainer
                .addView(selectorBinding.bindingRoot(), index, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ))

            // The lambda holds this card only weakly and looks up the card's onAction when
            // invoked, so a later change of the card's onAction is picked up.
            viewHolder = viewHolderCreator(selectorBinding).apply {
                val reference = WeakReference(this@HistoryCardViewHolder)
                onAction = {
                    reference.get()?.onAction?.invoke(it)
                }
            }
            // Tagging lets the next configureSelectors call reuse this child.
            selectorBinding.bindingRoot().tag = viewHolder
        }
        // Reused and new holders are both bound to the current selector model.
        viewHolderBinder(viewHolder)
    }

    fun configureContent(content: HistoryCardContent) {
        val context = binding.root.context

        // Hides the loading bar that buildContent shows.
        binding.loadingBar.isVisible = false

        when (content) {
            is HistoryCardContent.Data -> {
                contentView.isVisible = true
                binding.messageText.isVisible = false
                binding.retryBtn.isVisible = false

                val contentViewHolder = contentView.tag as? HistoryCardContentViewHolder
                contentViewHolder?.bind(content.data, this)

                // Selectors carried by data content replace those from bind only when non-empty;
                // an empty list keeps the view model's selectors.
                if (content.selectors.isNotEmpty()) {
                    configureSelectors(content.selectors)
                }
            }

            is HistoryCardContent.Empty -> {
                contentView.isVisible = false
                binding.messageText.isVisible = true
                binding.retryBtn.isVisible = false

                // The custom message wins; without one the default empty text is shown.
                binding.messageText.text = content.customMessage?.resolve(context)
                    ?: binding.messageText.context.getString(R.string.history_card_default_empty_message)
            }

            is HistoryCardContent.Error -> {
                contentView.isVisible = false
                binding.messageText.isVisible = true
                // The retry button only appears for retryable errors; it invokes retryAction,
                // which is null after fixed content.
                binding.retryBtn.isVisible = content.retryable

                binding.messageText.text = content.customMessage?.resolve(context)
                    ?: binding.messageText.context.getString(R.string.history_card_default_error_message)
            }
        }
    }

    fun buildContent(contentBuilder: suspend () -> HistoryCardContent) {
        // Body, message and retry are hidden until configureContent picks the state from the
        // result.
        contentView.isVisible = false
        binding.messageText.isVisible = false
        binding.retryBtn.isVisible = false
        binding.loadingBar.isVisible = true

        currentContentBuild?.cancel()

        // The builder runs on buildScope's dispatcher; views are only touched inside the Main
        // context.
        currentContentBuild = buildScope.launch {
            // The first check skips the builder if the job was cancelled before it started; the
            // second drops a result whose job was cancelled while building.
            ensureActive()
            val resolvedContent = contentBuilder()
            ensureActive()
            withContext(Dispatchers.Main) {
                configureContent(resolvedContent)
            }
        }

        // A retry calls buildContent again with the same builder, which cancels the current job
        // and restarts loading.
        val reference = WeakReference(this@HistoryCardViewHolder)
        retryAction = {
            reference.get()?.buildContent(contentBuilder)
        }
    }
}
