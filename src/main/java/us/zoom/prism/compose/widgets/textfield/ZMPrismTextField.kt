/*
 * Builds a themed text field composable on top of BasicTextField. It picks colors and a text style
 * from a state, variation and size, then wraps the editable text in either a filled or an outlined
 * Material 3 decoration box. The state drives more than color. It sets whether input is enabled,
 * the colors of the placeholder, label and supporting text, and which trailing icon appears when
 * the caller passes none. Optional strings become Text slots only when they are non-null, so
 * absent slots are left out of the decoration. Three previews stack sample fields on a themed
 * surface by calling several wrapper composables.
 */
package us.zoom.prism.compose.widgets.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.icons.ZMPrismIcons
import us.zoom.prism.compose.icons.filled.AlertTriangle
import us.zoom.prism.compose.icons.filled.ArrowBack
import us.zoom.prism.compose.icons.filled.Checkmark
import us.zoom.prism.compose.icons.filled.CloseCircle
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor

/**
 * Stateless field: the caller owns value and must feed each onValueChange result back in, and must
 * move state (for example to Populated) for the trailing icon to change. The same
 * interactionSource goes to BasicTextField and to the decoration box, so focus and hover from
 * typing reach the indicator and border colors. maxLines defaults from singleLine because defaults
 * are evaluated in order, so singleLine = true with no maxLines gives 1, and false gives
 * Int.MAX_VALUE.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZMTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onClickClear: () -> Unit = {},
    hintStr: String? = null,
    labelStr: String? = null,
    supportingStr: String? = null,
    size: ZMTextFieldSize = ZMTextFieldSize.Large,
    state: ZMTextFieldState = ZMTextFieldState.Empty,
    variation: ZMTextFieldVariations = ZMTextFieldVariations.Outline,
    readOnly: Boolean = false,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // The colors object feeds the decoration box, the outlined container, the cursor brush and the
    // Success and Error icon tints, so one state change restyles all of them together.
    val colors = zmTextFieldColors(state, variation)
    val style = zmTextFieldTextStyle(state = state, size = size)
    // Only the Disabled state turns input off; readOnly is separate and still leaves the field
    // enabled.
    val isEnabled = state != ZMTextFieldState.Disabled

    // Placeholder and label use the same rule: the disable color in Disabled, otherwise neutral
    // text.
    val placeholderColor = if (state == ZMTextFieldState.Disabled) ZMPrismTheme.colors.state_disable
    else ZMPrismTheme.colors.text_neutral
    val labelColor = if (state == ZMTextFieldState.Disabled) ZMPrismTheme.colors.state_disable
    else ZMPrismTheme.colors.text_neutral
    // Checked in order: Success gives the success color, Error gives the error color and Disabled
    // gives the disable color. Every other state, for example Populated or Empty, falls through to
    // neutral.
    val supportingTextColor = if (state == ZMTextFieldState.Success) ZMPrismTheme.colors.text_success
    else if (state == ZMTextFieldState.Error) ZMPrismTheme.colors.text_error
    else if (state == ZMTextFieldState.Disabled) ZMPrismTheme.colors.state_disable
    else ZMPrismTheme.colors.text_neutral

    // let returns null when hintStr is null, so the decoration box gets no placeholder slot at all
    // rather than an empty Text. Copying the style keeps the size-based typography and overrides
    // only the color.
    val placeholder = hintStr?.let {
        @Composable {
            Text(
                text = it,
                style = style.copy(color = placeholderColor),
            )
        }
    }

    // Same pattern as the placeholder: a null labelStr yields no label slot. That also makes
    // hasLabel false below.
    val labelContent = labelStr?.let {
        @Composable {
            Text(
                text = it,
                style = style.copy(color = labelColor),
            )
        }
    }

    // Supporting text reuses the field's own style, so its font size follows the chosen size
    // rather than a separate caption style.
    val supportContent = supportingStr?.let {
        @Composable {
            Text(
                text = it,
                style = style.copy(color = supportingTextColor),
            )
        }
    }

    // A caller-supplied trailing icon wins; otherwise the icon follows the state.
    val trailing = if (trailingIcon != null) {
        trailingIcon
    } else if (state == ZMTextFieldState.Populated) {
        // The clear icon only calls onClickClear. It does not touch value itself, so the caller
        // must reset the text and usually the state, or the icon stays visible.
        @Composable {
            Icon(
                imageVector = ZMPrismIcons.Filled.CloseCircle,
                contentDescription = "",
                modifier = Modifier
                    .size(size.iconSize)
                    .clickable { onClickClear() },
                tint = ZMPrismTheme.colors.fill_contrary_transparent,
            )
        }
    } else if (state == ZMTextFieldState.Success) {
        // Tinted with the state's focused indicator color, so the checkmark matches the indicator
        // color that colors gives for Success.
        @Composable {
            Icon(
                imageVector = ZMPrismIcons.Filled.Checkmark,
                contentDescription = "",
                modifier = Modifier.size(size.iconSize),
                tint = colors.focusedIndicatorColor,
            )
        }
    } else if (state == ZMTextFieldState.Error) {
        // Same tint rule as Success. States matched by none of these branches get null, so no
        // trailing slot is reserved.
        @Composable {
            Icon(
                imageVector = ZMPrismIcons.Filled.AlertTriangle,
                contentDescription = "",
                modifier = Modifier.size(size.iconSize),
                tint = colors.focusedIndicatorColor,
            )
        }
    } else null

    // hasLabel is derived from the built slot, not from labelStr directly, but both are null
    // together.
    val hasLabel = labelContent != null
    // With a label, descendants are merged into one semantics node, so the label and text are
    // announced together. The field also gains 8 dp of top padding. Both are appended after the
    // caller's own modifiers.
    val modifierWithLabel = if (hasLabel) {
        modifier
            .semantics(mergeDescendants = true) {}
            .padding(top = 8.dp)
    } else {
        modifier
    }

    // Local composable that closes over every slot computed above. BasicTextField calls it with
    // its inner text so the decoration draws around the editable area.
    @Composable
    fun Decoration(
        innerTextField: @Composable () -> Unit,
    ) {
        // The filled box is chosen only when the variation is not Outline and the state is neither
        // Success nor Error. So any variation in Success or Error, for example Ghost with Error,
        // falls to the outlined box below.
        when {
            variation != ZMTextFieldVariations.Outline
                    && state != ZMTextFieldState.Success
                    && state != ZMTextFieldState.Error -> {
                // The filled box takes the shape directly, along with the size's content padding.
                TextFieldDefaults.DecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = isEnabled,
                    singleLine = singleLine,
                    visualTransformation = visualTransformation,
                    interactionSource = interactionSource,
                    placeholder = placeholder,
                    leadingIcon = leadingIcon,
                    trailingIcon = trailing,
                    label = labelContent,
                    prefix = prefix,
                    suffix = suffix,
                    supportingText = supportContent,
                    colors = colors,
                    shape = size.shape,
                    contentPadding = size.contentPadding,
                )
            }

            else -> {
                // The outlined box draws its border through the container slot, so shape is passed
                // to ContainerBox here, not to the decoration box. The shared interactionSource
                // lets the border react to focus.
                OutlinedTextFieldDefaults.DecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = isEnabled,
                    singleLine = singleLine,
                    visualTransformation = visualTransformation,
                    interactionSource = interactionSource,
                    placeholder = placeholder,
                    leadingIcon = leadingIcon,
                    trailingIcon = trailing,
                    label = labelContent,
                    prefix = prefix,
                    suffix = suffix,
                    supportingText = supportContent,
                    colors = colors,
                    contentPadding = size.contentPadding,
                    container = {
                        OutlinedTextFieldDefaults.ContainerBox(
                            enabled = isEnabled,
                            isError = false,
                            interactionSource = interactionSource,
                            colors = colors,
                            shape = size.shape,
                        )
                    },
                )
            }
        }
    }

    // The minimum height from size is applied after the label padding, so the padding is added on
    // top of that minimum height. The cursor brush is a solid fill of the state's cursor color,
    // and decorationBox hands the inner text to Decoration.
    BasicTextField(
        modifier = modifierWithLabel.sizeIn(minHeight = size.minHeight),
        value = value,
        onValueChange = onValueChange,
        enabled = isEnabled,
        readOnly = readOnly,
        textStyle = style,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.cursorColor),
        decorationBox = { innerTextField ->
            Decoration(innerTextField)
        }
    )
}

/**
 * Preview that lists sample fields, each with a different optional slot filled in, separated by 8
 * dp spacers.
 */
@Preview
@Composable
fun PreviewOutlinedZMTextField() {
    // FollowSystem flavor lets the preview follow the light or dark setting of the preview host.
    ZMPrismTheme(ZMPrismThemeFlavor.FollowSystem) {
        // The surface background and 16 dp padding give the fields a contrasting backdrop, so
        // borders and fills are visible.
        Column(
            modifier = Modifier
                .background(ZMPrismTheme.colors.sys_bg_surface_2)
                .padding(16.dp),
        ) {
            // The only sample that calls ZMTextField directly, so it shows the defaults: Large
            // size, Empty state and the Outline variation.
            ZMTextField(value = "", onValueChange = {}, hintStr = "提供Hint")
            Spacer(modifier = Modifier.height(8.dp))

            ZMOutlinedTextField(value = "", onValueChange = {}, labelStr = "提供标签")
            Spacer(modifier = Modifier.height(8.dp))

            ZMOutlinedTextField(value = "", onValueChange = {}, supportingStr = "提供提示，长度1-31")
            Spacer(modifier = Modifier.height(8.dp))

            ZMOutlinedTextField(value = "", onValueChange = {}, leadingIcon = {
                Icon(
                    imageVector = ZMPrismIcons.Filled.ArrowBack,
                    contentDescription = null,
                )
            })
            Spacer(modifier = Modifier.height(8.dp))

            ZMOutlinedTextField(value = "", onValueChange = {}, trailingIcon = {
                Icon(
                    imageVector = ZMPrismIcons.Filled.ArrowBack,
                    contentDescription = null,
                )
            })
            Spacer(modifier = Modifier.height(8.dp))

            ZMOutlinedTextField(value = "", onValueChange = {}, prefix = {
                Text(
                    text = "prefix: ",
                    style = ZMPrismTheme.typography.text_body_3_default_regular,
                    color = ZMPrismTheme.colors.text_neutral,
                )
            })
            Spacer(modifier = Modifier.height(8.dp))

            ZMOutlinedTextField(value = "", onValueChange = {}, suffix = {
                Text(
                    text = " :suffix",
                    style = ZMPrismTheme.typography.text_body_3_default_regular,
                    color = ZMPrismTheme.colors.text_neutral,
                )
            })
            Spacer(modifier = Modifier.height(8.dp))

            ZMOutlinedTextField(value = "", onValueChange = {}, labelStr = "提供标签", supportingStr = "提供提示，长度1-31")
            Spacer(modifier = Modifier.height(8.dp))

            ZMOutlinedTextField(value = "", onValueChange = {}, labelStr = "提供标签", trailingIcon = {
                Icon(
                    imageVector = ZMPrismIcons.Filled.ArrowBack,
                    contentDescription = null,
                )
            })
            Spacer(modifier = Modifier.height(8.dp))

            // A non-empty value with a label shows the field with text and label together.
            // singleLine is passed explicitly as false, which matches the default.
            ZMOutlinedTextField(value = "填写内容", onValueChange = {}, labelStr = "提供标签", singleLine = false)
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Preview with the same slot samples, separated by 16 dp spacers, plus extra size and maxLines
 * cases.
 */
@Preview
@Composable
fun PreviewGhostZMTextField() {
    ZMPrismTheme(ZMPrismThemeFlavor.FollowSystem) {
        Column(
            modifier = Modifier
                .background(ZMPrismTheme.colors.sys_bg_surface_2)
                .padding(16.dp),
        ) {
            ZMGhostTextField(value = "", onValueChange = {}, hintStr = "提供Hint")
            Spacer(modifier = Modifier.height(16.dp))

            ZMGhostTextField(value = "", onValueChange = {}, labelStr = "提供标签")
            Spacer(modifier = Modifier.height(16.dp))

            ZMGhostTextField(value = "", onValueChange = {}, supportingStr = "提供提示，长度1-31")
            Spacer(modifier = Modifier.height(16.dp))

            ZMGhostTextField(value = "", onValueChange = {}, leadingIcon = {
                Icon(
                    imageVector = ZMPrismIcons.Filled.ArrowBack,
                    contentDescription = null,
                )
            })
            Spacer(modifier = Modifier.height(16.dp))

            ZMGhostTextField(value = "", onValueChange = {}, trailingIcon = {
                Icon(
                    imageVector = ZMPrismIcons.Filled.ArrowBack,
                    contentDescription = null,
                )
            })
            Spacer(modifier = Modifier.height(16.dp))

            ZMGhostTextField(value = "", onValueChange = {}, prefix = {
                Text(
                    text = "prefix: ",
                    style = ZMPrismTheme.typography.text_body_3_default_regular,
                    color = ZMPrismTheme.colors.text_neutral,
                )
            })
            Spacer(modifier = Modifier.height(16.dp))

            ZMGhostTextField(value = "", onValueChange = {}, suffix = {
                Text(
                    text = " :suffix",
                    style = ZMPrismTheme.typography.text_body_3_default_regular,
                    color = ZMPrismTheme.colors.text_neutral,
                )
            })
            Spacer(modifier = Modifier.height(16.dp))

            ZMGhostTextField(value = "", onValueChange = {}, labelStr = "提供标签", supportingStr = "提供提示，长度1-31")
            Spacer(modifier = Modifier.height(16.dp))

            // Same label and supporting text as the sample above but at Medium size, so the two
            // can be compared directly.
            ZMGhostTextField(value = "", onValueChange = {}, labelStr = "提供标签", supportingStr = "提供提示，长度1-31", size = ZMTextFieldSize.Medium)
            Spacer(modifier = Modifier.height(16.dp))

            // The Small size case completes the Large, Medium and Small comparison with identical
            // content.
            ZMGhostTextField(value = "", onValueChange = {}, labelStr = "提供标签", supportingStr = "提供提示，长度1-31", size = ZMTextFieldSize.Small)
            Spacer(modifier = Modifier.height(16.dp))


            ZMGhostTextField(value = "", onValueChange = {}, labelStr = "提供标签", trailingIcon = {
                Icon(
                    imageVector = ZMPrismIcons.Filled.ArrowBack,
                    contentDescription = null,
                )
            })
            Spacer(modifier = Modifier.height(16.dp))

            // maxLines = 4 with singleLine left false lets filled text wrap to at most four lines.
            ZMGhostTextField(value = "填写内容", onValueChange = {}, labelStr = "提供标签", maxLines = 4)
        }
    }
}

/**
 * Preview that repeats the slot samples with 8 dp spacers. The supporting-text and trailing-icon
 * cases appear twice.
 */
@Preview
@Composable
fun PreviewFieldOpaqueZMTextField() {
    ZMPrismTheme(ZMPrismThemeFlavor.FollowSystem) {
        Column(
            modifier = Modifier
                .background(ZMPrismTheme.colors.sys_bg_surface_2)
                .padding(16.dp),
        ) {
            ZMOpaqueTextField(value = "", onValueChange = {}, hintStr = "提供Hint")
            Spacer(modifier = Modifier.height(8.dp))

            ZMOpaqueTextField(value = "", onValueChange = {}, labelStr = "提供标签")
            Spacer(modifier = Modifier.height(8.dp))

            ZMOpaqueTextField(value = "", onValueChange = {}, supportingStr = "提供提示，长度1-31")
            Spacer(modifier = Modifier.height(8.dp))

            ZMOpaqueTextField(value = "", onValueChange = {}, leadingIcon = {
                Icon(
                    imageVector = ZMPrismIcons.Filled.ArrowBack,
                    contentDescription = null,
                )
            })
            Spacer(modifier = Modifier.height(8.dp))

            ZMOpaqueTextField(value = "", onValueChange = {}, trailingIcon = {
                Icon(
                    imageVector = ZMPrismIcons.Filled.ArrowBack,
                    contentDescription = null,
                )
            })
            Spacer(modifier = Modifier.height(8.dp))

            ZMOpaqueTextField(value = "", onValueChange = {}, prefix = {
                Text(
                    text = "prefix: ",
                    style = ZMPrismTheme.typography.text_body_3_default_regular,
                    color = ZMPrismTheme.colors.text_neutral,
                )
            })
            Spacer(modifier = Modifier.height(8.dp))

            ZMOpaqueTextField(value = "", onValueChange = {}, suffix = {
                Text(
                    text = " :suffix",
                    style = ZMPrismTheme.typography.text_body_3_default_regular,
                    color = ZMPrismTheme.colors.text_neutral,
                )
            })
            Spacer(modifier = Modifier.height(8.dp))

            ZMOpaqueTextField(value = "", onValueChange = {}, supportingStr = "提供提示，长度1-31")
            Spacer(modifier = Modifier.height(8.dp))

            ZMOpaqueTextField(value = "", onValueChange = {}, trailingIcon = {
                Icon(
                    imageVector = ZMPrismIcons.Filled.ArrowBack,
                    contentDescription = null,
                )
            })
            Spacer(modifier = Modifier.height(8.dp))

            // The last sample shows a non-empty value with a label and singleLine passed as false.
            ZMGhostTextField(value = "填写内容", onValueChange = {}, labelStr = "提供标签", singleLine = false)
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
