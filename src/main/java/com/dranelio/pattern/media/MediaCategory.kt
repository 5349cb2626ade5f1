/*
 * Gives each media category a placeholder drawable resource and a placeholder emoji string, each
 * chosen by a when over both constants.
 */
package com.dranelio.pattern.media

import com.dranelio.pattern.R

enum class MediaCategory {
    unknown,
    image;

    val placeholderImage: Int
        get() {
            return when (this) {
                unknown -> R.drawable.media_placeholder_generic
                image -> R.drawable.media_placeholder_image
            }
        }

    val placeholderEmoji: String
        get() {
            return when (this) {
                unknown -> "\uD83D\uDCCE"
                image -> "\uD83D\uDDBC\uFE0F"
            }
        }
}
