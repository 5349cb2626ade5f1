package com.dranelio.pattern.compose.widget

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * A generic picker for Text values.
 * This displays a clickable field with some value or with a [placeholder],
 * and shows an arrow on the right indicating it opens a different UI to allow the value to be set.
 *
 * @param text text to be displayed in the field
 * @param onClick called when the user clicks on the field
 * @param enabled controls the enabled state of the field
 * @param isError show styling indicating that the value is invalid
 */
@Composable
fun GenericPicker(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false
) {
    // The inner field is always disabled, so only its disabled colours show. Error and enabled
    // styling must therefore be set through them, and error wins over enabled.
    val colors = if (isError) {
        TextFieldDefaults.outlinedTextFieldColors(disabledTextColor = PatternTheme.colors.error,
            disabledTrailingIconColor = PatternTheme.colors.error,
            disabledBorderColor = PatternTheme.colors.error,
            backgroundColor = PatternTheme.colors.surface)
    } else if (enabled) {
        // Enabled pickers use high-emphasis text and icon so they don't look greyed out, but keep
        // the default disabled border.
        TextFieldDefaults.outlinedTextFieldColors(
            disabledTextColor = PatternTheme.colors.onSurfaceEmphasisHigh,
            disabledTrailingIconColor = PatternTheme.colors.onSurfaceEmphasisHigh,
            backgroundColor = PatternTheme.colors.surface)

    } else {
        // Disabled pickers keep the default greyed-out disabled look.
        TextFieldDefaults.outlinedTextFieldColors()
    }

    // Clicks go through the modifier because the text field itself is disabled. When not enabled,
    // onClick is never called.
    val enabledModifier = if (enabled) {
        modifier.clickable { onClick() }
    } else {
        modifier
    }

    // As implementation is the exact same as a TextField
    // do all of the form layout for a TextField.
    OutlinedTextField(
        value = text,
        onValueChange = {}, // ignore value changes
        modifier = enabledModifier,
        enabled = false, // always disabled
        readOnly = true,
        textStyle = PatternTheme.typography.body1,
        placeholder = {
            if (placeholder != null) {
                Text(placeholder)
            }
        },
        trailingIcon = {
            Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
        },
        isError = isError,
        maxLines = 1,
        colors = colors
    )
}

@Preview(name = "GenericPicker", showBackground = true, backgroundColor = 0xFFDDDDDD)
@Composable
private fun GenericPickerPreview() {
    PatternTheme {
        // An empty value makes the placeholder visible in the preview.
        GenericPicker(text = "", onClick = {}, placeholder = "Placeholder")
    }
}
