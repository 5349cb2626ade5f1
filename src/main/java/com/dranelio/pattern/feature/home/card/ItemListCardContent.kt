/*
 * Draws a card's item list as a vertical column of rows, each pairing styled text with an optional
 * trailing icon. The composable reads spacing, colour and typography from PatternTheme, so it must
 * run inside that theme, as the preview does. Text and image resources are resolved at composition
 * time. The preview feeds one row of each kind (text only, tinted icon, untinted icon) so the
 * layout can be checked in the IDE.
 */
package com.dranelio.pattern.feature.home.card

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.text.resolve
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.ui.card.CardContentViewModel

/**
 * Any ImageResource on an item must resolve to an Android Drawable, because the result is cast and
 * a different type throws ClassCastException during composition.
 */
@Composable
fun ItemListCardContent(
    content: CardContentViewModel.ItemList
) {
    val relatedContentSpacingVertical = PatternTheme.metrics.spacing.relatedContent.vertical
    val mutedTextColor = PatternTheme.colors.onSurfaceEmphasisHigh
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty items list composes an empty column that takes no height.
        content.items.forEachIndexed { index, item ->
            if (index > 0) {
                Spacer(modifier = Modifier.height(relatedContentSpacingVertical))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight makes the text take all the width the icon leaves over, which keeps
                // the icon at the row's end edge. Without an icon, the text spans the full row.
                Text(
                    text = item.text.resolve(),
                    modifier = Modifier.weight(1f),
                    color = mutedTextColor,
                    style = PatternTheme.typography.body1
                )
                val image = item.image
                // Items without an image render as text only, with no space kept for an icon.
                if (image != null) {
                    val imageDrawable = image.resolve() as Drawable
                    // The icon is decorative and is skipped by accessibility services. When
                    // imageTint is null, colorFilter is null and the drawable keeps its own
                    // colours.
                    Image(
                        painter = rememberDrawablePainter(drawable = imageDrawable),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        // Multiplies the image by the tint color, leaving it otherwise unchanged
                        colorFilter = item.imageTint?.let { imageTintColor ->
                            ColorFilter.lighting(
                                multiply = Color(imageTintColor.resolve()),
                                add = Color.Transparent
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * Shows the three row variants at a fixed 320dp width.
 */
@Preview
@Composable
private fun ItemListCardContentPreview() {
    PatternTheme {
        Surface(
            modifier = Modifier.width(320.dp)
        ) {
            Box(modifier = Modifier.padding(PatternTheme.metrics.spacing.relatedContent)) {
                ItemListCardContent(
                    content = CardContentViewModel.ItemList(
                        items = listOf(
                            CardContentViewModel.ItemList.Item(
                                text = previewStyledString("An item in a list")
                            ),
                            CardContentViewModel.ItemList.Item(
                                text = previewStyledString("Another item in the list"),
                                image = ImageResource.forDrawableId(R.drawable.ic_aa_battery),
                                imageTint = ColorResource.forColor(0xFF00EE99.toInt())
                            ),
                            CardContentViewModel.ItemList.Item(
                                text = previewStyledString("A third item in the list"),
                                image = ImageResource.forDrawableId(R.drawable.ic_libre_sensor)
                            )
                        )
                    )
                )
            }
        }
    }
}
