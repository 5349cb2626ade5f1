/*
 * Builds reusable dialogs on Material3 AlertDialog and the Compose window Dialog.
 * ZMSingleSelectAlertDialog keeps the chosen index in local state and hands ZMAlertDialog a list
 * of radio rows as its content slot. ZMAlertDialog lays out the title, the text, that content and
 * two tertiary buttons, and takes its colors from the variation's getColors(). ZMFullScreenDialog
 * draws a title bar with an optional close icon and confirm button above a padded content box that
 * fills the window. Back press and outside taps are turned off and onDismissRequest does nothing,
 * so a dialog stays up until the caller stops composing it from a button callback, as the previews
 * do with a showDialog flag.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor
import us.zoom.prism.compose.widgets.button.ZMBasicButtonSize
import us.zoom.prism.compose.widgets.button.ZMBasicButtonVariations
import us.zoom.prism.compose.widgets.button.ZmBasicButton
import us.zoom.prism.compose.widgets.divider.ZMDivider
import us.zoom.prism.compose.widgets.radiobutton.ZMRadioButton

/**
 * Single-choice dialog. The confirm callback gets no index, so a caller that needs the choice must
 * record it through onListItemClicked. An empty items list passes null content, so only the title,
 * text and buttons show. If defaultSelectedIndex is outside the list, no row starts checked.
 */
@Composable
fun ZMSingleSelectAlertDialog(
    modifier: Modifier = Modifier,
    variation: ZMAlertDialogVariations = ZMAlertDialogVariations.Default,// Alert dialog type
    confirmText: String,
    dismissText: String? = null,
    confirmBtnEnabled: Boolean = true,
    dismissBtnEnabled: Boolean = true,
    onConfirmBtnClicked: () -> Unit,
    onDismissBtnClicked: (() -> Unit)? = null,
    title: String? = null,
    text: String? = null,
    items: List<String>,
    defaultSelectedIndex: Int,
    onListItemClicked: ((selectedIndex: Int) -> Unit)? = null
) {
    // remember has no key, so defaultSelectedIndex is read only on first composition. For example,
    // a dialog opened with 1 and then tapped on row 2 holds 2, and a later call passing 0 does not
    // reset it while the dialog stays in composition.
    var selectedIndex by remember {
        mutableIntStateOf(defaultSelectedIndex)
    }

    ZMAlertDialog(
        modifier = modifier,
        variation = variation,
        confirmText = confirmText,
        dismissText = dismissText,
        confirmBtnEnabled = confirmBtnEnabled,
        dismissBtnEnabled = dismissBtnEnabled,
        onConfirmBtnClicked = onConfirmBtnClicked,
        onDismissBtnClicked = onDismissBtnClicked,
        title = title,
        text = text,

        content = if (items.isNotEmpty()) {
            {
                // The list sits in AlertDialog's text slot below any message text, and being lazy
                // it scrolls when the rows outgrow the dialog.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // A tap on the row or on its radio button first updates selectedIndex, which
                    // recomposes the rows so only the tapped one is checked. It then reports the
                    // same index to the caller. showDivider is left at its default, so no dividers
                    // are drawn between rows.
                    itemsIndexed(items) { index, item ->
                        DialogListItem(
                            selected = index == selectedIndex,
                            text = item,
                            onClick = {
                                selectedIndex = index
                                onListItemClicked?.invoke(index)
                            }
                        )
                    }
                }

            }
        } else null
    )
}

/**
 * @param variation Alert dialog type
 */
@Composable
fun ZMAlertDialog(
    modifier: Modifier = Modifier,
    variation: ZMAlertDialogVariations = ZMAlertDialogVariations.Default,
    confirmText: String,
    dismissText: String? = null,
    confirmBtnEnabled: Boolean = true,
    dismissBtnEnabled: Boolean = true,
    onConfirmBtnClicked: () -> Unit,
    onDismissBtnClicked: (() -> Unit)? = null,
    title: String? = null,
    text: String? = null,
    content: (@Composable () -> Unit)? = null
) {

    // With an empty onDismissRequest and both dismiss properties set to false, nothing in this
    // dialog closes it. The caller's button callbacks must remove it from composition.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            ZmBasicButton(
                enabled = confirmBtnEnabled,
                size = ZMBasicButtonSize.Small,
                variations = ZMBasicButtonVariations.Tertiary,
                text = confirmText,
                onClick = onConfirmBtnClicked,
                fontWeight = FontWeight.W500
            )
        },
        modifier = modifier,
        dismissButton = if (dismissText != null) {
            {
                // This button exists only when dismissText is non-null. If onDismissBtnClicked is
                // null, the button still shows and is enabled per dismissBtnEnabled, but a tap
                // does nothing.
                ZmBasicButton(
                    enabled = dismissBtnEnabled,
                    size = ZMBasicButtonSize.Small,
                    variations = ZMBasicButtonVariations.Tertiary,
                    text = dismissText,
                    onClick = onDismissBtnClicked ?: {},
                    fontWeight = FontWeight.W500
                )
            }
        } else null,
        title = if (title != null) {
            {
                // The title uses 24sp text on a 32sp line. Its color comes from titleContentColor
                // below rather than being set here.
                Text(
                    text = title,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 32.sp,
                    textAlign = TextAlign.Start
                )
            }
        } else null,
        text = if (text != null || content != null) {
            {
                // The text slot is filled when either the message or the custom content is
                // present, and the Column stacks the message above the content. When both are
                // null, the slot is null and AlertDialog leaves the body empty.
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    text?.let { Text(
                        text = it,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 20.sp,
                        textAlign = TextAlign.Start
                    ) }
                    // The content is whatever the caller passed, such as the radio list from
                    // ZMSingleSelectAlertDialog. It inherits textContentColor from the dialog.
                    content?.invoke()
                }

            }
        } else null,

        shape = RoundedCornerShape(28.dp),
        containerColor = variation.getColors().containerColor,
        titleContentColor = variation.getColors().titleColor,
        textContentColor = variation.getColors().textColor,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        )

    )
}

/**
 * A list row with its label on the left and a radio button on the right, at least 56dp tall so
 * longer labels can grow it. The whole Column and the radio button share the same onClick, so a
 * tap anywhere selects the row.
 */
@Composable
private fun DialogListItem(
    selected: Boolean = false,
    showDivider: Boolean = false,
    text: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.clickable(onClick = onClick)
    ) {
        Row(
            modifier = Modifier.heightIn(min = 56.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the label all width left over after the spacer and radio button,
            // which keeps the radio pinned to the end edge.
            Text(
                modifier = Modifier.weight(1f),
                text = text,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp
            )

            Spacer(modifier = Modifier.width(16.dp))

            ZMRadioButton(
                checked = selected,
                onClick = onClick
            )
        }

        // The divider spans the row's full width under the label and radio. It is drawn only when
        // the caller asks for it.
        if (showDivider) {
            ZMDivider(modifier = Modifier.fillMaxWidth())
        }
    }

}

/**
 * showDialog starts true, so the preview opens with the dialog showing. Both buttons set it false
 * to close the dialog, and the Show Dialog button sets it true again.
 */
@Preview(name = "AlertDialog")
@Composable
fun PreviewAlertDialog(
) {
    var showDialog by remember { mutableStateOf(true) }

    ZMPrismTheme(
        flavor = ZMPrismThemeFlavor.FollowSystem
    ) {

        ZmBasicButton(
            size = ZMBasicButtonSize.Large,
            variations = ZMBasicButtonVariations.Primary,
            text = "Show Dialog",
            onClick = { showDialog = true }
        )

        if (showDialog) {
            ZMAlertDialog(
                confirmText = "Confirm",
                dismissText = "Dismiss",
                onConfirmBtnClicked = { showDialog = false },
                onDismissBtnClicked = { showDialog = false },
                title = "Dialog Title",
                text = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made. "
            )
        }
    }
}

@Preview(name = "SingleSelectAlertDialog")
@Composable
fun PreviewSingleSelectAlertDialog(
) {
    // "1 until 4" excludes 4, so the list gets "List Item 1" through "List Item 3". With
    // defaultSelectedIndex = 1 below, "List Item 2" starts checked.
    val listItems = ArrayList<String>()
    for (i in 1 until 4) {
        listItems.add("List Item $i")
    }
    var showDialog by remember { mutableStateOf(true) }

    ZMPrismTheme(
        flavor = ZMPrismThemeFlavor.FollowSystem
    ) {

        ZmBasicButton(
            size = ZMBasicButtonSize.Large,
            variations = ZMBasicButtonVariations.Primary,
            text = "Show Dialog",
            onClick = { showDialog = true }
        )

        if (showDialog) {
            ZMSingleSelectAlertDialog(
                confirmText = "Confirm",
                dismissText = "Dismiss",
                onConfirmBtnClicked = { showDialog = false },
                onDismissBtnClicked = { showDialog = false },
                title = "Dialog Title",
                text = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made. ",
                items = listItems,
                defaultSelectedIndex = 1,
                onListItemClicked = {}
            )
        }
    }
}

/**
 * Full-screen dialog. usePlatformDefaultWidth = false removes the platform width cap, so
 * fillMaxSize covers the whole window. A null onDismissIconClicked drops the close icon, and a
 * null onConfirmBtnClicked drops the confirm button. Like the alert dialog, it closes only when
 * the caller stops composing it.
 */
@Composable
fun ZMFullScreenDialog(
    variation: ZMFullScreenDialogVariations = ZMFullScreenDialogVariations.Default,
    confirmText: String = "",
    onConfirmBtnClicked: (() -> Unit)? = null,
    onDismissIconClicked: (() -> Unit)? = null,
    title: String = "",
    dismissIconDes: String = "",
    content: @Composable BoxScope.() -> Unit
) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = variation.getColors().containerColor
                )
        ) {
            // The title bar is a fixed 56dp tall with 16dp side padding and its own background
            // color, drawn over the container color of the Column.
            Row(
                modifier = Modifier
                    .height(56.dp)
                    .background(color = variation.getColors().titleBarColor)
                    .padding(
                        horizontal = 16.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
                ) {
                // The close icon is a 24dp filled icon button with a transparent container, so
                // only the tinted X glyph shows. dismissIconDes becomes its accessibility
                // description.
                onDismissIconClicked?.let{
                    FilledIconButton(
                        onClick = it,
                        modifier = Modifier.size(24.dp),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = variation.getColors().closeIconColor,
                        ),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = dismissIconDes
                        )
                    }
                }

                // The spacers are kept even when the icon or button is omitted, so the title
                // always sits 10dp in from the padding on each side.
                Spacer(modifier = Modifier.width(10.dp))

                Text(
                    modifier = Modifier.weight(1f),
                    text = title,
                    color = variation.getColors().titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 28.sp,
                    textAlign = TextAlign.Start
                )

                Spacer(modifier = Modifier.width(10.dp))

                onConfirmBtnClicked?.let{
                    ZmBasicButton(
                        onClick = it,
                        modifier = Modifier,
                        text = confirmText,
                        size = ZMBasicButtonSize.Medium,
                        variations = ZMBasicButtonVariations.Tertiary,
                        fontWeight = FontWeight.W400
                    )
                }
            }


            // The Box takes all height left under the title bar and places content top-start. It
            // applies only horizontal padding, so content runs flush to the bar and the bottom
            // edge.
            Box (
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = 16.dp
                    ),
                contentAlignment = Alignment.TopStart
            ){
                content()
            }
        }
    }
}

/**
 * This preview shows the full-screen dialog with empty content. Save and the close icon both hide
 * it by setting showDialog to false.
 */
@Preview(name = "FullScreenDialog")
@Composable
fun PreviewFullScreenDialog() {
    var showDialog by remember { mutableStateOf(true) }

    ZMPrismTheme(
        flavor = ZMPrismThemeFlavor.FollowSystem
    ) {
        ZmBasicButton(
            size = ZMBasicButtonSize.Large,
            variations = ZMBasicButtonVariations.Primary,
            text = "Show Dialog",
            onClick = { showDialog = true }
        )

        if (showDialog) {
            ZMFullScreenDialog(
                confirmText = "Save",
                onConfirmBtnClicked = { showDialog = false },
                onDismissIconClicked = { showDialog = false },
                title = "Dialog Title",
                dismissIconDes = "close",
                content = {}
            )
        }
    }

}
