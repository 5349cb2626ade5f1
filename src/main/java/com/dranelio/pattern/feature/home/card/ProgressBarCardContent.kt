/*
 * Renders the body of a progress-bar card as a vertical stack with four parts: an optional
 * heading, an optional row of up to two labelled data columns, a rounded linear progress bar, and
 * an optional caption aligned to the end. Each optional part appears only when its nullable field
 * in CardContentViewModel.ProgressBar is set. The heading and the data row each add their own
 * vertical spacer, so the bar sits right below whatever is shown above it. Three previews render
 * the card with both data columns, with a forced right-to-left heading, and with progress only.
 */
package com.dranelio.pattern.feature.home.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.text.resolve
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardContentViewModel
import androidx.compose.runtime.Composable

@Composable
fun ProgressBarCardContent(content: CardContentViewModel.ProgressBar) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        content.text?.let {
            // Only the heading's style reacts to forceRightToLeftText. The data texts and the
            // progress caption keep their own styles.
            val textStyle = with(PatternTheme.typography.body1) {
                if (content.forceRightToLeftText) {
                    copy(textDirection = TextDirection.Rtl)
                } else {
                    this
                }
            }
            Text(
                text = it.resolve(),
                style = textStyle,
                modifier = Modifier.fillMaxWidth(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh
            )
            // This spacer is inside the let, so the gap below the heading exists only when a
            // heading is shown.
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        }

        // listOfNotNull drops missing entries, so the row holds zero, one or two columns. If only
        // secondData is set, it renders in the first slot.
        val progressData = listOfNotNull(content.firstData, content.secondData)

        // When both entries are null, the row and its trailing spacer are skipped, so the bar
        // follows the heading directly.
        if (progressData.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                progressData.forEachIndexed { index, data ->
                    if (index > 0) {
                        // The spacer goes before every column except the first, so gaps fall only
                        // between columns and never at the row's edges.
                        Spacer(Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
                    }

                    // Weights are shared among the weighted children of a Row. With two columns
                    // each gets half the width, and a lone column takes the whole width.
                    Column(
                        modifier = Modifier.weight(0.5f)
                    ) {
                        Text(text = data.data.resolve())
                        data.detail?.let {
                            Text(
                                text = it.resolve(),
                                style = PatternTheme.typography.caption,
                                color = PatternTheme.colors.onSurfaceEmphasisMedium
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        }

        // The Double progress becomes the indicator's Float fraction, so 0.3 fills 30% of the
        // bar's width.
        LinearProgressIndicator(
            progress = content.progress.toFloat(),
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            color = PatternTheme.colors.primary,
            backgroundColor = PatternTheme.colors.onSurfaceEmphasisMedium,
            strokeCap = StrokeCap.Round
        )

        content.progressText?.let {
            Text(
                text = it.resolve(),
                style = PatternTheme.typography.caption,
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                modifier = Modifier.align(Alignment.End)
            )
        }
    }
}

@Preview(locale = "en-US")
@Composable
private fun ProgressBarCardContentPreview() {
    PatternTheme {
        // Both data entries are set here, so this preview shows the two-column row with a caption
        // under each value.
        ProgressBarCardContent(
            CardContentViewModel.ProgressBar(
                text = StringResource.forString("Hydration Log"),
                progress = 0.3,
                progressText = StringResource.forString("3 Glasses"),
                forceRightToLeftText = false,
                firstData = CardContentViewModel.ProgressBar.Data(
                    data = previewStyledString("1800 calories"),
                    detail = StringResource.forString("Goal")
                ),
                secondData = CardContentViewModel.ProgressBar.Data(
                    data = previewStyledString("1520 calories"),
                    detail = StringResource.forString("Consumed")
                )
            )
        )
    }
}

@Preview(locale = "ar-SA", )
@Composable
private fun ProgressBarCardContentForceRtlPreview() {
    PatternTheme {
        // With forceRightToLeftText true, the heading gets the Rtl text direction. No data entries
        // are given, so the data row is skipped.
        ProgressBarCardContent(
            CardContentViewModel.ProgressBar(
                text = StringResource.forString("Hydration Log"),
                progress = 0.3,
                progressText = StringResource.forString("3 Glasses"),
                forceRightToLeftText = true
            )
        )
    }
}

@Preview(locale = "en-US")
@Composable
private fun ProgressBarCardContentWithProgressOnlyPreview() {
    PatternTheme {
        // Without data entries, only the heading, the bar at 30% and its caption render.
        ProgressBarCardContent(
            CardContentViewModel.ProgressBar(
                text = StringResource.forString("Hydration Log"),
                progress = 0.3,
                progressText = StringResource.forString("3 Glasses"),
                forceRightToLeftText = false
            )
        )
    }
}
