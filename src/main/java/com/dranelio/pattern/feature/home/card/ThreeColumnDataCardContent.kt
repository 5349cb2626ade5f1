/*
 * Lays out a card body as a full-width row of three equal-width columns, taken in the order first,
 * second, third. Each column stacks its main data text over an optional detail line drawn in
 * caption style with medium-emphasis colour. The two previews render the same values with and
 * without detail lines.
 */
package com.dranelio.pattern.feature.home.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.text.resolve
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardContentViewModel

@Composable
fun ThreeColumnDataCardContent(content: CardContentViewModel.ThreeColumnData) {
    // Bottom alignment gives all columns a shared bottom edge, so a column without a detail line
    // sits lower in the row than one with it.
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom) {

        listOf(content.first, content.second, content.third).forEach {
            // Weights are relative, so three equal weights of 0.33f split the whole row width into
            // thirds rather than leaving 1% empty.
            Column(modifier = Modifier.weight(0.33f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Text(text = it.data.resolve())
                // Copying into a local val lets the null check smart-cast it, which reading the
                // property directly may not allow.
                val detail = it.detail
                // With a null detail, the column shows only its data line.
                if (detail != null) {
                    Text(text = detail.resolve(),
                        style = PatternTheme.typography.caption,
                        color = PatternTheme.colors.onSurfaceEmphasisMedium)
                }
            }
        }
    }
}

@Preview
@Composable
private fun ThreeColumnDataCardContentPreview() {
    PatternTheme {
        ThreeColumnDataCardContent(
            content = CardContentViewModel.ThreeColumnData(
                first = CardContentViewModel.ThreeColumnData.Data(previewStyledString("812"), StringResource.forString("kcal")),
                second = CardContentViewModel.ThreeColumnData.Data(previewStyledString("36"), StringResource.forString("min")),
                third = CardContentViewModel.ThreeColumnData.Data(previewStyledString("3"), StringResource.forString("km")),
            ),
        )
    }
}

/**
 * Passes null for every detail, so only the data lines are drawn.
 */
@Preview
@Composable
private fun ThreeColumnDataWithoutDetailCardContentPreview() {
    PatternTheme {
        ThreeColumnDataCardContent(
            content = CardContentViewModel.ThreeColumnData(
                first = CardContentViewModel.ThreeColumnData.Data(previewStyledString("812"), null),
                second = CardContentViewModel.ThreeColumnData.Data(previewStyledString("36"), null),
                third = CardContentViewModel.ThreeColumnData.Data(previewStyledString("3"), null),
            ),
        )
    }
}
