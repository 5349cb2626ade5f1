/*
 * Lists the kinds of card body and maps each kind to the view that shows it.
 */
package com.dranelio.pattern.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelio.pattern.R

enum class CardContentType {
    Empty,
    SingleLabel,
    MultipleItems,
    YoutubeVideo,
    WebLink,
    ProgressBar,
    PrimaryAndSecondaryData,
    Image;

    /**
     * Inflates with attachToRoot false, so the caller has to add the returned view to parent
     * itself.
     */
    fun createView(context: Context, parent: ViewGroup): View {
        return when (this) {
            // Empty returns a bare View with no layout, so card contents of this type have nothing
            // to configure.
            Empty -> View(parent.context)
            SingleLabel -> LayoutInflater.from(context).inflate(R.layout.view_card_single_label, parent, false)
            MultipleItems -> LayoutInflater.from(context).inflate(R.layout.view_card_multiple_items, parent, false)
            YoutubeVideo -> LayoutInflater.from(context).inflate(R.layout.view_card_youtube_video, parent, false)
            WebLink -> LayoutInflater.from(context).inflate(R.layout.view_card_link, parent, false)
            ProgressBar -> LayoutInflater.from(context).inflate(R.layout.view_card_progress_bar, parent, false)
            PrimaryAndSecondaryData -> LayoutInflater.from(context).inflate(R.layout.view_card_primary_and_secondary_data, parent, false)
            Image -> LayoutInflater.from(context).inflate(R.layout.view_card_image, parent, false)
        }
    }
}
