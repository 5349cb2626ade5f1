/*
 * Defines composable button content that runs inside a RowScope and shows the localized reactivate
 * string as a Text.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

val ReactivateButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.button_reactivate))
}
