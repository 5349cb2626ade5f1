/*
 * Click handler that shows the terms by setting the shared flag that HideTermsAction clears.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.compose.runtime.MutableState

internal class ShowTermsAction(private val showingTerms: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        showingTerms.value = true
    }
}
