/*
 * Click handler with no effect, for places where no real action is wired.
 */
package com.dranelio.pattern.activity.onboarding

internal object PreviewAction : () -> Unit {

    override fun invoke() = Unit
}
