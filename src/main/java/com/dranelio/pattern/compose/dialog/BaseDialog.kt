package com.dranelio.pattern.compose.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Dialog frame shared by the Compose dialogs: a surface with the theme's dialog margins around
 * `content`, which lays out in a column.
 */
@Composable
fun BaseDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    content: @Composable ColumnScope.() -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest, properties = properties) {
        Surface(shape = MaterialTheme.shapes.medium, color = PatternTheme.colors.surface) {
            Column(modifier = Modifier.padding(PatternTheme.metrics.margin.dialogContent), content = content)
        }
    }
}
