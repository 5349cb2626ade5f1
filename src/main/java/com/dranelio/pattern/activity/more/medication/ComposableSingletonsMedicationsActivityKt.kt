/*
 * Holds two reusable composable pieces for the medications screen, a bottle icon and an uppercase
 * add-new label, each created once and stored in a field.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.graphics.drawable.toBitmap
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

// Composable lambdas shared by the medications screen.
object ComposableSingletonsMedicationsActivityKt {

    /**
     * Loads the drawable for the current context and turns it into a bitmap painter; the !! throws
     * if the drawable can't be resolved, and the null description marks the image as decorative.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Image(
            BitmapPainter(AppCompatResources.getDrawable(LocalContext.current, R.drawable.ic_substance_bottle)!!.toBitmap().asImageBitmap()),
            contentDescription = null,
        )
    }

    /**
     * Uppercases the localized string with the default locale, then draws it in the theme's button
     * style.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.add_new).uppercase(),
            style = PatternTheme.typography.button,
        )
    }
}
