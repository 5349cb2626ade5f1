/*
 * Draws a read-only dropdown picker whose open state and selected position are both owned by the
 * caller and change only through the two callbacks. The selected index is first mapped to display
 * text. The enabled flag then gates both whether the menu shows and whether expand requests are
 * forwarded. Picking an item reports its index and then asks to close.
 */
package com.dranelio.pattern.compose.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DropdownPicker(
    expanded: Boolean,
    options: List<String>,
    selectedIndex: Int?,
    onExpandedChange: (Boolean) -> Unit,
    onSelectedIndexChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false
) {
    // A null or out-of-range index shows an empty field instead of throwing; for example, 5 with
    // three options gives an empty field.
    val selectedText = when (selectedIndex) {
        null -> ""
        in options.indices -> options[selectedIndex]
        else -> ""
    }

    // Simulate disabled state by not expanding and disallowing expand click
    val isExpanded = when (enabled) {
        true -> expanded
        false -> false // No dropdown while disabled
    }

    // Taps on the box are dropped while disabled, so the caller never receives an expand request
    // from a disabled picker.
    val onExpandedClick: (Boolean) -> Unit = {
        if (enabled) {
            onExpandedChange(it)
        }
    }

    ExposedDropdownMenuBox(
        expanded = isExpanded,
        onExpandedChange = onExpandedClick,
        modifier = modifier
    ) {
        // The field only displays the selection. It is read-only with a no-op onValueChange, so
        // text changes only through onSelectedIndexChange.
        OutlinedTextField(
            value = selectedText,
            onValueChange = {},
            readOnly = true,
            enabled = enabled,
            modifier = Modifier.fillMaxWidth(),
            trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) },
            isError = isError
        )

        // Dismissal calls onExpandedChange(false) directly, without the enabled check; the menu is
        // only ever shown while enabled.
        ExposedDropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { onExpandedChange(false) }
        ) {
            // onSelectedIndexChange receives the position in options, and the menu then closes.
            options.forEachIndexed { index, title ->
                DropdownMenuItem(
                    onClick = {
                        onSelectedIndexChange(index)
                        onExpandedChange(false)
                    }
                ) {
                    Text(title)
                }
            }
        }
    }

}
