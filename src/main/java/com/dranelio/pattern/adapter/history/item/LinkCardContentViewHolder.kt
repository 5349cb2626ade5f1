/*
 * Shows a link card's content: it underlines and fills the link text, sets the subtitle and
 * optional image, and passes the banner to the containing card. The click listener is attached
 * once in init, but the action it fires is read at click time. Each bind stores the container's
 * onAction and the view model's linkAction, so a recycled holder always fires the current model's
 * action. A click before any bind, or while linkAction is null, does nothing.
 */
package com.dranelio.pattern.adapter.history.item

import android.graphics.Paint
import android.view.View
import com.dranelio.pattern.databinding.ViewHistoryCardLinkContentBinding
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.item.card.LinkCardContentViewModel

class LinkCardContentViewHolder(
    private val binding: ViewHistoryCardLinkContentBinding
) : HistoryCardContentViewHolder {

    /**
     * Replaced on every bind, so a recycled holder never keeps the previous model's action.
     */
    private var linkAction: HistoryAction? = null

    init {
        binding.linkTextView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                val action = linkAction ?: return
                onAction?.invoke(action)
            }
        })
    }

    /**
     * Copied from the container on each bind instead of being set by the caller.
     */
    var onAction: ((HistoryAction) -> Unit)? = null

    override fun bind(
        anyViewModel: Any,
        container: HistoryCardViewHolder
    ) {
        // Any other view model type fails fast with IllegalStateException.
        val viewModel = anyViewModel as? LinkCardContentViewModel
            ?: throw IllegalStateException("Attempted to configure view with wrong view model")

        val context = binding.root.context

        // OR keeps the existing paint flags, so binding again leaves the underline set without
        // stacking anything.
        binding.linkTextView.paintFlags = binding.linkTextView.paintFlags or
                Paint.UNDERLINE_TEXT_FLAG
        binding.linkTextView.text = viewModel.linkText.resolve(context)
        binding.subtitleTextView.text = viewModel.subtitle.resolve(context)
        binding.dataImage.setImageDrawable(viewModel.image?.resolve(context))

        container.configureBanner(viewModel.banner)

        onAction = container.onAction
        linkAction = viewModel.linkAction
    }
}
