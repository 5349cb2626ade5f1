/*
 * Previews MedicationSearchScreen with an empty query, no medications and the
 * medication_search_tip string as its message.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.medication.screen.MedicationSearchScreenState
import health.pattern.mobile.core.resource.StringResource

/**
 * Both callbacks are empty lambdas, so input in the preview never changes this fixed state.
 */
private val medicationSearchScreenPreview4: @Composable () -> Unit = {
    MedicationSearchScreen(
        state = MedicationSearchScreenState(
            query = "",
            medications = emptyList(),
            noMedicationsMessage = StringResource.forId(R.string.medication_search_tip),
        ),
        onQueryChange = {},
        onMedicationClick = {},
    )
}
