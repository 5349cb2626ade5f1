/*
 * Groups layout dimensions into margins, spacings and sizes; as data classes they compare by value
 * and can be changed through copy.
 */
package com.dranelio.pattern.compose.theme

import androidx.compose.ui.unit.Dp

data class Metrics(
    val margin: Margin,
    val spacing: Spacing,
    val size: Size
) {
    /**
     * Height values in Dp for form fields, buttons, notes and list rows.
     */
    data class Size(
        val formFieldMinHeight: Dp,
        val buttonHeight: Dp,
        val notesHeight: Dp,
        val listRowMinHeight: Dp
    )

    /**
     * Gaps between content, graded by how related the items are; buttonStripTop is a single Dp
     * rather than per-axis padding.
     */
    data class Spacing(
        val relatedContent: PaddingValuesPerAxis,
        val closelyRelatedContent: PaddingValuesPerAxis,
        val distinctContent: PaddingValuesPerAxis,
        val completelyDistinctContent: PaddingValuesPerAxis,
        val buttonStrip: PaddingValuesPerAxis,
        val buttonStripTop: Dp
    )

    data class Margin(
        val root: PaddingValuesPerAxis,
        val mainContent: PaddingValuesPerAxis,
        val listRowContent: PaddingValuesPerAxis,
        val listSectionCard: PaddingValuesPerAxis,
        val listSectionCardContent: PaddingValuesPerAxis,
        val listSectionLabel: PaddingValuesPerAxis,
        val dialogContent: PaddingValuesPerAxis
    )
}
