/*
 * Shows a card's free text as one full-width body1 Text in high-emphasis color. Two flags on the
 * view model shape the layout. limitedHeight picks the line cap, and forceRightToLeftText
 * overrides the paragraph direction. Text past the cap ends in an ellipsis. The four previews
 * share a 110 dp frame and cover plain, forced right-to-left, long capped and long uncapped text.
 */
package com.dranelio.pattern.feature.home.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardContentViewModel

@Composable
fun TextCardContent(text: CardContentViewModel.Text) {
    // Cap text at 8 lines when the card height is limited
    val maxLines = if (text.limitedHeight) 8 else Int.MAX_VALUE

    // Only textDirection is replaced through copy, so font, size and the other body1 settings stay
    // as they are. The characters are not changed; only the paragraph direction and its start
    // alignment follow right-to-left.
    val style = PatternTheme.typography.body1.let { semiStyle ->
        if (text.forceRightToLeftText) {
            semiStyle.copy(textDirection = TextDirection.Rtl)
        } else {
            semiStyle
        }
    }

    // fillMaxWidth lets the forced direction align the text against the whole card width. With
    // maxLines at Int.MAX_VALUE the ellipsis can never trigger, so uncapped text keeps growing
    // taller.
    Text(
        text = text.text.resolve(),
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = style
    )
}

@Preview(heightDp = 110, widthDp = 312, showBackground = true)
@Composable
private fun TextCardContentPreview() {
    PatternTheme {
        TextCardContent(
            text = CardContentViewModel.Text(
                text = StringResource.forString("Lorem Ipsum."),
                forceRightToLeftText = false,
                limitedHeight = true
            )
        )
    }
}

@Preview(heightDp = 110, widthDp = 312, showBackground = true)
@Composable
private fun TextCardContentForceRtlPreview() {
    PatternTheme {
        TextCardContent(
            text = CardContentViewModel.Text(
                text = StringResource.forString("Lorem Ipsum."),
                forceRightToLeftText = true,
                limitedHeight = true
            )
        )
    }
}

/**
 * With limitedHeight true, the long text stops after 8 lines and ends in an ellipsis.
 */
@Preview(heightDp = 110, widthDp = 312, showBackground = true)
@Composable
private fun TextCardContentWithALotOfTextPreview() {
    PatternTheme {
        TextCardContent(
            text = CardContentViewModel.Text(
                text = StringResource.forString("Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum."),
                forceRightToLeftText = false,
                limitedHeight = true
            )
        )
    }
}

/**
 * limitedHeight is false here, so maxLines becomes Int.MAX_VALUE and the same long text shows no
 * ellipsis. Anything taller than the 110 dp frame is simply cut off by the preview.
 */
@Preview(heightDp = 110, widthDp = 312, showBackground = true)
@Composable
private fun TextCardContentWithLimitedHeightPreview() {
    PatternTheme {
        TextCardContent(
            text = CardContentViewModel.Text(
                text = StringResource.forString("Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum. Lorem Ipsum."),
                forceRightToLeftText = false,
                limitedHeight = false
            )
        )
    }
}
