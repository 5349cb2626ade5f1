/*
 * Holds one shared composable that runs in a row scope and shows the localized save string as
 * text.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

internal val ComposableSingletonsLogFeedingScreenKt1: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save)) }
