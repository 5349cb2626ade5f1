/*
 * Holds one shared composable that runs in a row scope and whose only content is a text of the
 * localized feeding-skipped string.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

internal val ComposableSingletonsLogFeedingScreenKt2: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.feeding_activity_skipped),
    )
}
