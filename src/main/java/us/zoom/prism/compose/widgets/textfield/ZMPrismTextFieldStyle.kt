/*
 * Maps a text field's state and variation onto Material 3 colors and a text style drawn from the
 * Prism theme. zmTextFieldColors picks one container color and one border color and passes each
 * into every focused, unfocused, disabled and error slot, so the field's look follows only the
 * state argument, not Material's own focus or error tracking. zmTextFieldTextStyle starts from the
 * ambient LocalTextStyle and overrides the color and the type metrics taken from a
 * ZMTextFieldSize. Both read theme values and CompositionLocals, so both must be called during
 * composition.
 */
package us.zoom.prism.compose.widgets.textfield

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import us.zoom.prism.compose.theme.ZMPrismTheme

@Composable
fun zmTextFieldColors(
    state: ZMTextFieldState,
    variations: ZMTextFieldVariations
): TextFieldColors {
    // Disabled takes precedence over the variation's normal fill, so a disabled Ghost field gets
    // the disabled fill instead of its neutral fill. Outline stays transparent in every state, so
    // only its border is visible.
    val containerColor = when (state) {
        ZMTextFieldState.Disabled -> {
            when (variations) {
                ZMTextFieldVariations.FieldOpaque -> {
                    ZMPrismTheme.colors.state_subtle_disable
                }
                ZMTextFieldVariations.Ghost -> {
                    ZMPrismTheme.colors.state_subtle_disable
                }
                ZMTextFieldVariations.Outline -> {
                    Color.Transparent
                }
            }
        }
        else -> {
            when (variations) {
                ZMTextFieldVariations.FieldOpaque -> {
                    ZMPrismTheme.colors.fill_default
                }
                ZMTextFieldVariations.Ghost -> {
                    ZMPrismTheme.colors.fill_subtler_neutral
                }
                ZMTextFieldVariations.Outline -> {
                    Color.Transparent
                }
            }
        }
    }

    // Success and Error override the variation, so even a FieldOpaque or Ghost field gets a
    // colored border. Otherwise only Outline draws a visible border: Disabled with Outline gives
    // the disabled border color, and Empty with Ghost gives Transparent.
    val borderColor = if (state == ZMTextFieldState.Success) {
        ZMPrismTheme.colors.border_success
    } else if (state == ZMTextFieldState.Error) {
        ZMPrismTheme.colors.border_error
    } else if (state == ZMTextFieldState.Disabled) {
        when (variations) {
            ZMTextFieldVariations.FieldOpaque -> Color.Transparent
            ZMTextFieldVariations.Ghost -> Color.Transparent
            ZMTextFieldVariations.Outline -> {
                ZMPrismTheme.colors.state_subtle_disable
            }
        }
    } else {
        when (variations) {
            ZMTextFieldVariations.FieldOpaque -> Color.Transparent
            ZMTextFieldVariations.Ghost -> Color.Transparent
            ZMTextFieldVariations.Outline -> {
                ZMPrismTheme.colors.input_border
            }
        }
    }

    // The cursor uses the same primary fill in the error state too. Selection colors are passed
    // through unchanged from the ambient LocalTextSelectionColors.
    return TextFieldDefaults.colors(
        focusedContainerColor = containerColor,
        disabledContainerColor = containerColor,
        unfocusedContainerColor = containerColor,
        errorContainerColor = containerColor,
        cursorColor = ZMPrismTheme.colors.fill_global_primary,
        errorCursorColor = ZMPrismTheme.colors.fill_global_primary,
        selectionColors = LocalTextSelectionColors.current,
        focusedIndicatorColor = borderColor,
        disabledIndicatorColor = borderColor,
        unfocusedIndicatorColor = borderColor,
        errorIndicatorColor = borderColor
    )
}

@Composable
fun zmTextFieldTextStyle(
    color: Color? = null,
    state: ZMTextFieldState,
    size: ZMTextFieldSize
): TextStyle {
    val baseStyle = LocalTextStyle.current
    // An explicit color wins over the state. When color is null, Empty gets the plain neutral text
    // color, Disabled gets the disabled color, and any other state, such as Success or Error, gets
    // the stronger neutral.
    val textColor = color ?: when (state) {
        ZMTextFieldState.Empty -> ZMPrismTheme.colors.text_neutral
        ZMTextFieldState.Disabled -> ZMPrismTheme.colors.state_disable
        else -> ZMPrismTheme.colors.text_stronger_neutral
    }
    // copy keeps every other attribute of the ambient style, such as the font family.
    return baseStyle.copy(
        color = textColor,
        fontSize = size.fontSize,
        fontWeight = size.fontWeight,
        lineHeight = size.lineHeight
    )
}
