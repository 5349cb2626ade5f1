/*
 * Shows a card's body as a vertical column: a primary line from the styled data value, then an
 * optional caption line in a medium-emphasis color when a detail string is present. The two
 * previews cover both cases. The taller 56 dp frame fits the value plus its caption, and the 40 dp
 * frame fits the value alone.
 */
package com.dranelio.pattern.feature.home.card

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.text.resolve
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardContentViewModel

@Composable
fun SingleColumnDataCardContent(data: CardContentViewModel.SingleColumnData) {
    Column {
        Text(
            text = data.data.resolve()
        )

        // A null detail emits no second Text, so the column shrinks to one line instead of leaving
        // an empty caption row.
        data.detail?.let { detail ->
            Text(
                text = detail.resolve(),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                style = PatternTheme.typography.caption
            )
        }
    }
}

@Preview(heightDp = 56, widthDp = 312, showBackground = true)
@Composable
private fun SingleColumnDataCardContentPreview() {
    PatternTheme {
        SingleColumnDataCardContent(
            data = CardContentViewModel.SingleColumnData(
                data = previewStyledString("98 F"),
                detail = StringResource.forString("Detail")
            )
        )
    }
}

@Preview(heightDp = 40, widthDp = 312, showBackground = true)
@Composable
private fun SingleColumnDataWithoutDetailCardContentPreview() {
    PatternTheme {
        SingleColumnDataCardContent(
            data = CardContentViewModel.SingleColumnData(
                data = previewStyledString("Lorem Ipsum"),
                detail = null
            )
        )
    }
}
