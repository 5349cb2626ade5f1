/*
 * Defines composable button content for a RowScope that shows the localized save string resource
 * as a Text.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

val SaveButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.save))
}
