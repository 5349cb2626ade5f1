/*
 * Defines a composable that draws the filled Material back-arrow icon.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

/**
 * A null contentDescription leaves the icon without an accessibility label.
 */
private val medicationsActivityArrowBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = null,
    )
}
