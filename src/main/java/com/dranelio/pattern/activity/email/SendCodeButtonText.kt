/*
 * Composable object that shows the localized email-verification send-code label as one Text.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.dranelio.pattern.R

internal object SendCodeButtonText {
    @Composable
    operator fun RowScope.invoke() {
        Text(stringResource(R.string.email_verification_button_send_code))
    }
}
