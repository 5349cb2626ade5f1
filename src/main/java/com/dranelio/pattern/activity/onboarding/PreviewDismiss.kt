/*
 * Dismiss callback that leaves all state unchanged when invoked.
 */
package com.dranelio.pattern.activity.onboarding

internal object PreviewDismiss : () -> Unit {

    override fun invoke() = Unit
}
