package com.dranelio.pattern.extension

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Draws the Compose [content] edge to edge, behind the system bars; the content handles the
 * insets itself.
 */
fun ComponentActivity.setEdgeToEdgeContent(content: @Composable () -> Unit) {
    enableEdgeToEdge()
    setContent(content = content)
}

/**
 * Draws [view] edge to edge and pads it by the system bars, so nothing it shows lies under them.
 */
fun ComponentActivity.setEdgeToEdgeContentView(view: View) {
    enableEdgeToEdge()
    setContentView(view)
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(left = bars.left, top = bars.top, right = bars.right, bottom = bars.bottom)
        insets
    }
}
