/*
 * Previews MedicationSearchScreen for the query "med" with an empty result list and the
 * medication_searching string as its message.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.medication.screen.MedicationSearchScreenState
import health.pattern.mobile.core.resource.StringResource

/**
 * Only the message id separates this from the failed-load preview, which passes the same query and
 * empty list.
 */
private val medicationSearchScreenPreview5: @Composable () -> Unit = {
    MedicationSearchScreen(
        state = MedicationSearchScreenState(
            query = "med",
            medications = emptyList(),
            noMedicationsMessage = StringResource.forId(R.string.medication_searching),
        ),
        onQueryChange = {},
        onMedicationClick = {},
    )
}
