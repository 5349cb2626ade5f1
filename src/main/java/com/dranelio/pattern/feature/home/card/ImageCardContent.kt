/*
 * Shows a card's image content as a remote image loaded with authentication from the content's
 * href. The image fills the full width at a fixed 200 dp height. The same placeholder drawable is
 * used while loading and on failure, so a failed load looks like one still in progress.
 */
package com.dranelio.pattern.feature.home.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.widget.RemoteImage
import health.pattern.mobile.core.ui.card.CardContentViewModel

@Composable
fun ImageCardContent(content: CardContentViewModel.Image) {
    RemoteImage(
        path = content.href,
        authenticated = true,
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        placeholderDrawable = R.drawable.media_placeholder_image,
        errorDrawable = R.drawable.media_placeholder_image
    )
}
