/*
 * Click handler that hides the terms by setting the shared showing flag to false.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.compose.runtime.MutableState

internal class HideTermsAction(private val showingTerms: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        showingTerms.value = false
    }
}
