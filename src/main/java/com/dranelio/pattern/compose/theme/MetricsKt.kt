@file:JvmName("MetricsKt")

package com.dranelio.pattern.compose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * A static local: providing another Metrics recomposes the whole subtree below, not only its
 * readers. This factory builds the value used when no provider is present.
 */
val LocalMetrics: ProvidableCompositionLocal<Metrics> = staticCompositionLocalOf {
    // Both bases are reused across fields, so changing one moves several values; e.g. baseMarginY
    // also sets formFieldMinHeight to 32dp.
    val baseMarginX = 16.dp
    val baseMarginY = 32.dp

    Metrics(
        margin = Metrics.Margin(
            root = PaddingValuesPerAxis(marginY = baseMarginY, marginX = baseMarginY),
            mainContent = PaddingValuesPerAxis(marginY = baseMarginY, marginX = baseMarginY),
            listRowContent = PaddingValuesPerAxis(marginY = 8.dp, marginX = 8.dp),
            listSectionCard = PaddingValuesPerAxis(marginY = 8.dp, marginX = 8.dp),
            listSectionCardContent = PaddingValuesPerAxis(marginY = baseMarginX, marginX = baseMarginX),
            listSectionLabel = PaddingValuesPerAxis(marginY = 8.dp, marginX = 8.dp),
            dialogContent = PaddingValuesPerAxis(marginY = baseMarginX, marginX = baseMarginX)
        ),
        spacing = Metrics.Spacing(
            relatedContent = PaddingValuesPerAxis(marginY = 8.dp, marginX = 8.dp),
            closelyRelatedContent = PaddingValuesPerAxis(marginY = 4.dp, marginX = 4.dp),
            distinctContent = PaddingValuesPerAxis(marginY = 20.dp, marginX = 20.dp),
            completelyDistinctContent = PaddingValuesPerAxis(marginY = 40.dp, marginX = 40.dp),
            buttonStrip = PaddingValuesPerAxis(marginY = 20.dp, marginX = 20.dp),
            buttonStripTop = 40.dp
        ),
        size = Metrics.Size(
            formFieldMinHeight = baseMarginY,
            buttonHeight = 50.dp,
            notesHeight = 200.dp,
            listRowMinHeight = 56.dp
        )
    )
}
