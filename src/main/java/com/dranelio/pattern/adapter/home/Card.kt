/*
 * Home list items are either a regular card that wraps CardContent or a notice card with its own
 * colour, optional icon and text.
 */
package com.dranelio.pattern.adapter.home

import android.graphics.drawable.Drawable
import health.pattern.mobile.core.resource.ColorResource

sealed class Card {
    data class Regular(val content: CardContent) : Card()
    data class Notice(
        val identifier: NoticeCardIdentifier,
        val backgroundColor: ColorResource,
        val icon: Drawable?,
        val text: CharSequence
    ) : Card()
}
