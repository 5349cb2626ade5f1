/*
 * Supplies the default Metrics through a static CompositionLocal, built from two base margins plus
 * fixed dp values; @file:JvmName sets the Java-facing class name to MetricsKt.
 */
@file:JvmName("MetricsKt")

package com.dranelio.pattern.compose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * Reading a static local is cheap, but providing a different value recomposes the whole subtree;
 * the lambda gives the value used when no provider sets one.
 */
val LocalMetrics: ProvidableCompositionLocal<Metrics> = staticCompositionLocalOf {
    val baseMarginX = 16.dp
    val baseMarginY = 32.dp

    // Traced values: root and mainContent get 32 dp on both axes from baseMarginY, the
    // card-content and dialog margins get 16 dp from baseMarginX, and formFieldMinHeight is 32 dp.
    Metrics(
        margin = Metrics.Margin(
            root = PaddingValuesPerAxis(vertical = baseMarginY, horizontal = baseMarginY),
            mainContent = PaddingValuesPerAxis(vertical = baseMarginY, horizontal = baseMarginY),
            listRowContent = PaddingValuesPerAxis(vertical = 8.dp, horizontal = 8.dp),
            listSectionCard = PaddingValuesPerAxis(vertical = 8.dp, horizontal = 8.dp),
            listSectionCardContent = PaddingValuesPerAxis(vertical = baseMarginX, horizontal = baseMarginX),
            listSectionLabel = PaddingValuesPerAxis(vertical = 8.dp, horizontal = 8.dp),
            dialogContent = PaddingValuesPerAxis(vertical = baseMarginX, horizontal = baseMarginX)
        ),
        spacing = Metrics.Spacing(
            relatedContent = PaddingValuesPerAxis(vertical = 8.dp, horizontal = 8.dp),
            closelyRelatedContent = PaddingValuesPerAxis(vertical = 4.dp, horizontal = 4.dp),
            distinctContent = PaddingValuesPerAxis(vertical = 20.dp, horizontal = 20.dp),
            completelyDistinctContent = PaddingValuesPerAxis(vertical = 40.dp, horizontal = 40.dp),
            buttonStrip = PaddingValuesPerAxis(vertical = 20.dp, horizontal = 20.dp),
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
