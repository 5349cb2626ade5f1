/*
 * Shows the group logo in a fixed 220 by 110 dp box by hosting a classic image view inside
 * Compose.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dranelio.pattern.view.HorizontalLogoImageView

@Composable
fun GroupLogo(logoPath: String?, modifier: Modifier = Modifier) {
    // The view is created once, and update runs after creation and again on recomposition, handing
    // the view the current logoPath.
    AndroidView(modifier = modifier.size(220.dp, 110.dp),
        factory = ::HorizontalLogoImageView,
        update = { it.loadFromPath(logoPath) }
    )
}
