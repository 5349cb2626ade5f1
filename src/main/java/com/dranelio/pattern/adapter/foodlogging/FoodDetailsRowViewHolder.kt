/*
 * Shows a meal's notes and optional photo in a row, with an arrow only while editing. The init
 * block sets the notes text paint once per holder, and bind then fills the text, chooses how to
 * show the image from its source type and toggles the arrow.
 */
package com.dranelio.pattern.adapter.foodlogging

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R as MaterialR
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemFoodDetailsBinding
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.loadRemoteImageFromPath
import com.dranelio.pattern.extension.resolveThemeAttribute
import com.dranelio.pattern.extension.textPaintFromTextAppearance
import com.dranelio.pattern.model.ImageSource
import com.dranelio.pattern.model.foodlogging.MealDetails

class FoodDetailsRowViewHolder(
    private val binding: ItemFoodDetailsBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Builds the notes paint from the text appearance resolved for textAppearanceBody1, with
        // the app's Body1 style passed as the second argument.
        binding.notesText.context.resolveThemeAttribute(
            MaterialR.attr.textAppearanceBody1,
            R.style.TextAppearance_Pattern_Body1
        ).let { textAppearance ->
            binding.notesText.setTextPaint(textPaintFromTextAppearance(binding.notesText.context, textAppearance))
        }
    }

    fun bind(details: MealDetails, isEditing: Boolean) {
        binding.notesText.text = details.notes.orEmpty()

        // Stops any remote load from an earlier bind so it cannot land in this recycled row.
        binding.detailsImage.cancelRemoteImageLoading()
        when (val detailsSource = details.image) {
            is ImageSource.Local -> {
                binding.detailsImage.visibility = View.VISIBLE
                binding.detailsImage.setImageURI(detailsSource.uri)
            }
            is ImageSource.Remote -> {
                binding.detailsImage.visibility = View.VISIBLE
                // A remote source without a media href shows the placeholder instead of loading
                // anything.
                detailsSource.measurement.media?.href?.let { filePath ->
                    binding.detailsImage.loadRemoteImageFromPath(
                        filePath,
                        true,
                        R.drawable.media_placeholder_image,
                        R.drawable.media_placeholder_image,
                    )
                } ?: binding.detailsImage.setImageResource(R.drawable.media_placeholder_image)
            }
            // With no image at all the view is removed from layout.
            null -> binding.detailsImage.visibility = View.GONE
        }

        binding.arrowIcon.visibility = if (isEditing) View.VISIBLE else View.GONE
    }

}
