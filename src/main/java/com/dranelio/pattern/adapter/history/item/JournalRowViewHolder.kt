/*
 * Binds one journal entry row: the time, an optional prompt, and an entry area whose text and
 * image sit in one of two flipper children. Which child is used depends on whether the text is
 * truncated. The full-text view gets its text paint once, when the holder is built. bind sets the
 * text, visibility and image state from the view model on each call.
 */
package com.dranelio.pattern.adapter.history.item

import android.view.View
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowJournalBinding
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.loadRemoteImageFromPath
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.extension.textPaintFromTextAppearance
import health.pattern.mobile.core.history.item.data.HistoryJournalDataRowViewModel

class JournalRowViewHolder(
    private val binding: ItemHistoryDetailsRowJournalBinding
) : HistoryItemViewHolder(binding.root) {

    /**
     * The paint comes from the journal row text appearance and is applied once per holder, not on
     * every bind.
     */
    init {
        binding.entryFullText.setTextPaint(
            textPaintFromTextAppearance(
                binding.entryFullText.context, R.style.TextAppearance_Pattern_HistoryDetails_Journal_Row
            )
        )
    }

    fun bind(viewModel: HistoryJournalDataRowViewModel) {
        val context = binding.root.context

        binding.timeText.text = viewModel.time.resolve(context)

        // A null prompt clears the text.
        binding.promptText.text = viewModel.prompt?.resolve(context)

        val imagePath = viewModel.imageHref
        val entry = viewModel.entry
        // The flipper shows when there is an image, entry text or both; with neither, it is hidden
        // and its children are left as they were.
        if (imagePath != null || entry != null) {
            binding.entryFlipper.visibility = View.VISIBLE

            // truncateText picks child 0 with the constrained text and image, otherwise child 1
            // with the full ones. A null entry gives empty text.
            val imageView = if (viewModel.truncateText) {
                binding.entryFlipper.displayedChild = 0
                binding.entryConstrainedText.text = entry?.resolve(context) ?: ""
                binding.entryConstrainedImageView
            } else {
                binding.entryFlipper.displayedChild = 1
                binding.entryFullText.text = entry?.resolve(context) ?: ""
                binding.entryFullImageView
            }

            // With a path, the image loads with the media placeholder drawable for both drawable
            // arguments. Without one, the view is hidden and cancelRemoteImageLoading is called on
            // it.
            if (imagePath != null) {
                imageView.visibility = View.VISIBLE
                imageView.loadRemoteImageFromPath(
                    imagePath,
                    true,
                    R.drawable.media_placeholder_image,
                    R.drawable.media_placeholder_image
                )
            } else {
                imageView.visibility = View.GONE
                imageView.cancelRemoteImageLoading()
            }
        } else {
            binding.entryFlipper.visibility = View.GONE
        }

        binding.timeLineView.visibility = if (viewModel.hideTimeLine) View.GONE else View.VISIBLE
        // The arrow only shows that the row has an action; no click handler is attached here.
        binding.actionArrow.visibility = if (viewModel.action != null) View.VISIBLE else View.GONE
    }
}
