/*
 * Lays out a home card body as a full-width row: a left value column, an optional trend icon, and
 * an optional right value column. It reads everything from one CardContentViewModel.TwoColumnData
 * and shares no state. Each text resource is resolved at draw time. Each optional part adds its
 * own horizontal spacer only when it is present, so missing parts leave no extra gap. The three
 * previews render the full layout, a layout without trend or captions, and a layout without the
 * second column.
 */
package com.dranelio.pattern.feature.home.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.text.resolve
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardContentViewModel

/**
 * Both columns carry weight 0.5f, while the spacers and icon keep their natural width. This means
 * the two columns split whatever width is left equally. When second is null, the first column is
 * the only weighted child and takes all of the remaining width.
 */
@Composable
fun TwoColumnDataCardContent(content: CardContentViewModel.TwoColumnData) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The left column always renders, because first is not nullable here. Its main value sits
        // above an optional caption.
        Column(
            modifier = Modifier.weight(0.5f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = content.first.data.resolve())
            // The caption uses the theme's caption style and medium-emphasis color, so it reads as
            // secondary to the value above it. A null detail simply drops this line and shortens
            // the column.
            content.first.detail?.let {
                Text(
                    text = it.resolve(),
                    style = PatternTheme.typography.caption,
                    color = PatternTheme.colors.onSurfaceEmphasisMedium
                )
            }
        }
        // The trend block sits between the two columns, with a spacer on its left. With both trend
        // and second present, the row contains two spacers, one on each side of the icon.
        content.trend?.let { trend ->
            Spacer(
                modifier = Modifier.width(
                    PatternTheme.metrics.spacing.relatedContent.horizontal
                )
            )
            // The icon is centered vertically against the taller column and has a null
            // contentDescription, so accessibility services treat it as decorative. Its drawable
            // is tinted fully with the resolved color, for example green in the first preview.
            Image(
                painter = rememberDrawablePainter(trend.image.resolve()),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(Color(trend.color.resolve()))
            )
        }
        // The spacer is emitted inside this block, so a null second leaves no trailing gap after
        // the first column or the trend icon.
        content.second?.let { second ->
            Spacer(
                modifier = Modifier.width(
                    PatternTheme.metrics.spacing.relatedContent.horizontal
                )
            )
            // The row aligns children to the top, but this column overrides that with bottom
            // alignment. If only the first column has a caption, the right value lines up with the
            // bottom of the left column.
            Column(
                modifier = Modifier
                    .weight(0.5f)
                    .align(Alignment.Bottom),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = second.data.resolve())
                second.detail?.let {
                    Text(
                        text = it.resolve(),
                        style = PatternTheme.typography.caption,
                        color = PatternTheme.colors.onSurfaceEmphasisMedium
                    )
                }
            }
        }
    }
}

/**
 * Shows every optional part filled: both captions, a green add icon as trend, and both columns.
 */
@Preview
@Composable
private fun TwoColumnDataCardContentPreview() {
    PatternTheme {
        TwoColumnDataCardContent(
            content = CardContentViewModel.TwoColumnData(
                first = CardContentViewModel.TwoColumnData.Data(
                    data = previewStyledString("2.1 mi"),
                    detail = StringResource.forString("39 min")
                ),
                trend = CardContentViewModel.TwoColumnData.Trend(
                    image = ImageResource.forDrawableId(R.drawable.ic_rounded_add),
                    color = ColorResource.forColor(android.graphics.Color.GREEN)
                ),
                second = CardContentViewModel.TwoColumnData.Data(
                    data = previewStyledString("1:37 min / mi"),
                    detail = StringResource.forString("last week")
                )
            )
        )
    }
}

/**
 * Shows both columns with no trend icon and no captions, so the row has only the single spacer
 * before the second column.
 */
@Preview
@Composable
private fun TwoColumnDataWithoutTrendOrDetailCardContentPreview() {
    PatternTheme {
        TwoColumnDataCardContent(
            content = CardContentViewModel.TwoColumnData(
                first = CardContentViewModel.TwoColumnData.Data(
                    data = previewStyledString("2.1 mi"),
                    detail = null
                ),
                trend = null,
                second = CardContentViewModel.TwoColumnData.Data(
                    data = previewStyledString("1:37 min / mi"),
                    detail = null
                )
            )
        )
    }
}

/**
 * Shows only the first column with its caption; with no trend and no second, the row holds no
 * spacer.
 */
@Preview
@Composable
private fun TwoColumnDataWithoutSecondCardContentPreview() {
    PatternTheme {
        TwoColumnDataCardContent(
            content = CardContentViewModel.TwoColumnData(
                first = CardContentViewModel.TwoColumnData.Data(
                    data = previewStyledString("2.1 mi"),
                    detail = StringResource.forString("39 min")
                ),
                trend = null,
                second = null
            )
        )
    }
}
