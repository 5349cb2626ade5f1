/*
 * Holds a stored composable that draws the drop-down arrow drawable as a Material icon, with no
 * content description.
 */
package com.dranelio.pattern.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dranelio.pattern.R

internal val dropdownPickerLambda1: @Composable () -> Unit = { ->
    androidx.compose.material.Icon(
            painterResource(R.drawable.ic_arrow_drop_down_black_24dp),
            contentDescription = null
    )
}
