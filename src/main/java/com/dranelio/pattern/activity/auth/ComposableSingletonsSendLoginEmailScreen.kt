/*
 * Provides fixed composable content for the send-login-email screen: a back-arrow icon in the
 * theme's primary color, and four renders of SendLoginEmailScreen. There is one render each for
 * the email-entry, logged-out, sending and email-sent modes. Each render builds a
 * SendLoginEmailScreenState from positional arguments and passes empty callbacks, so typing and
 * taps leave it unchanged.
 */
package com.dranelio.pattern.activity.auth

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import health.pattern.mobile.core.authentication.screen.SendLoginEmailScreenState
import health.pattern.mobile.core.resource.StringResource

internal object ComposableSingletonsSendLoginEmailScreenKt {
    /**
     * A null content description gives the arrow no spoken label of its own.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.back_arrow),
            contentDescription = null,
            tint = PatternTheme.colors.primary,
        )
    }

    /**
     * The entry, logged-out and sending renders share an empty email, two nulls and the send-link
     * label, so only the mode differs between them.
     */
    internal val lambda_2: @Composable () -> Unit = {
        SendLoginEmailScreen(
            state = SendLoginEmailScreenState(
                SendLoginEmailScreenState.Mode.EmailEntry,
                "",
                null,
                null,
                StringResource.forId(R.string.send_link),
            ),
            onBackClick = {},
            onEmailChange = {},
            onSend = {},
        )
    }

    /**
     * Differs from the entry render only by the LoggedOut mode.
     */
    internal val lambda_3: @Composable () -> Unit = {
        SendLoginEmailScreen(
            state = SendLoginEmailScreenState(
                SendLoginEmailScreenState.Mode.LoggedOut,
                "",
                null,
                null,
                StringResource.forId(R.string.send_link),
            ),
            onBackClick = {},
            onEmailChange = {},
            onSend = {},
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        SendLoginEmailScreen(
            state = SendLoginEmailScreenState(
                SendLoginEmailScreenState.Mode.Sending,
                "",
                null,
                null,
                StringResource.forId(R.string.send_link),
            ),
            onBackClick = {},
            onEmailChange = {},
            onSend = {},
        )
    }

    /**
     * This is the only render with a filled-in email and with fixed text in the fourth slot, where
     * the others pass null. It also swaps in the resend-link label.
     */
    internal val lambda_5: @Composable () -> Unit = {
        SendLoginEmailScreen(
            state = SendLoginEmailScreenState(
                SendLoginEmailScreenState.Mode.EmailSent,
                "sample.user@mail.example",
                null,
                StringResource.forString("Feb 17th 2023 10:00 AM"),
                StringResource.forId(R.string.resend_link),
            ),
            onBackClick = {},
            onEmailChange = {},
            onSend = {},
        )
    }
}
