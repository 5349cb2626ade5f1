/*
 * Renders a YouTube video card body as a full-width column: optional caption text above a
 * fixed-height remote thumbnail with a play icon overlaid. The caption and its spacer appear only
 * when the view model supplies text, and the caption's direction can be forced to right-to-left.
 */
package com.dranelio.pattern.feature.home.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.RemoteImageFromUrl
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.ui.card.CardContentViewModel
import androidx.compose.material.Text

@Composable
internal fun YoutubeVideoCardContent(content: CardContentViewModel.YoutubeVideo) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When text is null, neither caption nor spacer is emitted, so the thumbnail sits at the
        // top of the column.
        content.text?.let { text ->
            val textDirection = if (content.forceRightToLeftText) {
                // Only body1's text direction is overridden; font, size and other style values
                // stay as the theme defines them.
                PatternTheme.typography.body1.copy(textDirection = TextDirection.Rtl)
            } else {
                PatternTheme.typography.body1
            }

            Text(
                text = text.resolve(),
                modifier = Modifier.fillMaxWidth(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = textDirection,
            )

            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
        }

        // TopStart applies only to children without their own alignment; the play icon overrides
        // it with Modifier.align.
        Box(contentAlignment = Alignment.TopStart) {
            // The thumbnail is always 200 dp tall and full width, whatever the image's aspect
            // ratio.
            RemoteImageFromUrl(
                content.thumbnailUrl,
                false,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
            )

            // Play icon drawn over the centre of the thumbnail
            Image(
                painter = painterResource(id = R.drawable.ic_play_circle_outline_white_48dp),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}
