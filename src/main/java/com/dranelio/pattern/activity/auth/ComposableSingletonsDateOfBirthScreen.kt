/*
 * Holds ready-made composable lambdas: a back-arrow icon tinted with the theme's primary color,
 * and three renders of DateOfBirthScreen, each built from a fixed DateOfBirthScreenState. The
 * three states differ only in mode and in their last two arguments. The other arguments are the
 * default invite message, an empty string resource and nulls. Every callback is an empty lambda,
 * so clicks and confirmations change nothing and each render stays in the state it was given.
 */
package com.dranelio.pattern.activity.auth

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.core.authentication.AuthenticationStrings
import health.pattern.mobile.core.authentication.screen.DateOfBirthScreenState
import health.pattern.mobile.core.resource.StringResource

internal object ComposableSingletonsDateOfBirthScreenKt {
    /**
     * The content description is null, so accessibility services announce no label for the icon
     * itself.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.back_arrow),
            contentDescription = null,
            tint = PatternTheme.colors.primary,
        )
    }

    /**
     * Entry mode, paired with the next label and false as the final argument.
     */
    internal val lambda_2: @Composable () -> Unit = {
        DateOfBirthScreen(
            state = DateOfBirthScreenState(
                DateOfBirthScreenState.Mode.DateOfBirthEntry,
                null,
                AuthenticationStrings.dateOfBirth.defaultInviteMessage,
                StringResource.forString(""),
                null,
                null,
                AuthenticationStrings.dateOfBirth.next,
                false,
            ),
            onBackClick = {},
            onDateOfBirthPickerClick = {},
            onConfirm = {},
        )
    }

    /**
     * Same arguments as lambda_2 except for the Checking mode, so comparing the two shows what the
     * mode alone changes on screen.
     */
    internal val lambda_3: @Composable () -> Unit = {
        DateOfBirthScreen(
            state = DateOfBirthScreenState(
                DateOfBirthScreenState.Mode.Checking,
                null,
                AuthenticationStrings.dateOfBirth.defaultInviteMessage,
                StringResource.forString(""),
                null,
                null,
                AuthenticationStrings.dateOfBirth.next,
                false,
            ),
            onBackClick = {},
            onDateOfBirthPickerClick = {},
            onConfirm = {},
        )
    }

    /**
     * This is the only render that uses the done label and passes true as the last argument,
     * together with the locked-account mode.
     */
    internal val lambda_4: @Composable () -> Unit = {
        DateOfBirthScreen(
            state = DateOfBirthScreenState(
                DateOfBirthScreenState.Mode.AccountLocked,
                null,
                AuthenticationStrings.dateOfBirth.defaultInviteMessage,
                StringResource.forString(""),
                null,
                null,
                AuthenticationStrings.dateOfBirth.done,
                true,
            ),
            onBackClick = {},
            onDateOfBirthPickerClick = {},
            onConfirm = {},
        )
    }
}
