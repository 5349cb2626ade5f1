/*
 * Draws a row of equal-width outlined buttons that works as a single-choice segmented control. The
 * caller owns the selection: each tap reports its index through onItemClick, and the highlight
 * moves only when a new selectedIndex is passed back in. Each segment's corner shape comes from
 * its position. Its border, background and text colors depend on whether its index equals
 * selectedIndex, and a null value leaves every segment unselected. The preview keeps each picker's
 * selection in remembered state and updates it from the click callback.
 */
package com.dranelio.pattern.compose.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * An empty items list gives an empty Row. A selectedIndex outside the list's range matches no
 * segment, so nothing is highlighted.
 */
@Composable
public fun SegmentedPicker(
    items: List<String>,
    selectedIndex: Int?,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives every segment the same width, and offset only moves where it is drawn.
        // With three items the offsets are 0, -1 and -2dp, so the last segment's right edge sits
        // 2dp inside the Row.
        items.forEachIndexed { idx, item ->
            // Shift each segment left by its index so adjacent 1dp borders overlap;
            // the selected segment is drawn on top so its border stays visible.
            val itemModifier = Modifier
                .weight(1f)
                .offset(x = if (idx > 0) -idx.dp else 0.dp)
                .zIndex(if (selectedIndex == idx) 1f else 0f)

            // Index 0 is matched first, so a single item is handled there and gets all corners rounded.
            val shape = when (idx) {
                0 -> if (items.size == 1) RoundedCornerShape(8.dp) else RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 8.dp)
                // This branch is reached only when there are at least two items. With two items,
                // index 0 gets the left corners rounded and index 1 gets the right corners
                // rounded.
                items.size - 1 -> RoundedCornerShape(topStart = 0.dp, topEnd = 8.dp, bottomEnd = 8.dp, bottomStart = 0.dp)
                else -> RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
            }

            // The same null-or-different test runs for the border, the button colors and the text,
            // so all three switch together when the selection changes.
            val borderColor = if (selectedIndex == null || selectedIndex != idx) {
                PatternTheme.colors.onSurfaceEmphasisHigh
            } else {
                PatternTheme.colors.primary
            }

            val border = BorderStroke(width = 1.dp, color = borderColor)
            // Unselected buttons still pass primary as contentColor, but the Text below sets its
            // own color, so the label shows onSurfaceEmphasisHigh.
            val colors = if (selectedIndex == null || selectedIndex != idx) {
                ButtonDefaults.outlinedButtonColors(backgroundColor = PatternTheme.colors.surface, contentColor = PatternTheme.colors.primary)
            } else {
                // The selected background is primary at 10% alpha, a light tint, while the border
                // and label use full primary.
                ButtonDefaults.outlinedButtonColors(backgroundColor = PatternTheme.colors.primary.copy(alpha = 0.1f), contentColor = PatternTheme.colors.primary)
            }

            OutlinedButton(
                onClick = { onItemClick(idx) },
                modifier = itemModifier,
                enabled = enabled,
                shape = shape,
                border = border,
                colors = colors,
            ) {
                Text(
                    text = item,
                    color = if (selectedIndex == null || selectedIndex != idx) {
                        PatternTheme.colors.onSurfaceEmphasisHigh
                    } else {
                        PatternTheme.colors.primary
                    },
                )
            }
        }
    }
}

@Preview
@Composable
private fun SegmentedPickerPreview() {
    // Each preview picker has its own state, so tapping one does not change the others. The fourth
    // starts at null to show every segment unselected until a tap.
    val selectedIndex = remember { mutableStateOf(0) }
    val selectedIndex2 = remember { mutableStateOf(0) }
    val selectedIndex3 = remember { mutableStateOf(0) }
    val selectedIndex4 = remember { mutableStateOf<Int?>(null) }

    PatternTheme {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            SegmentedPicker(items = listOf("Single"), selectedIndex = selectedIndex.value, onItemClick = { selectedIndex.value = it })
            SegmentedPicker(items = listOf("Option 1", "Option 2"), selectedIndex = selectedIndex2.value, onItemClick = { selectedIndex2.value = it })
            SegmentedPicker(items = listOf("Option 1", "Option 2", "Option 3"), selectedIndex = selectedIndex3.value, onItemClick = { selectedIndex3.value = it })
            SegmentedPicker(items = listOf("None", "Selected"), selectedIndex = selectedIndex4.value, onItemClick = { selectedIndex4.value = it })
        }
    }
}
