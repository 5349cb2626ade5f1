/*
 * Previews MedicationSearchScreen for the query "med" with no medications and the
 * medication_loading_failed string as its message.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.medication.screen.MedicationSearchScreenState
import health.pattern.mobile.core.resource.StringResource

/**
 * The no-op callbacks keep the preview static, and the state differs from the searching preview
 * only in its message id.
 */
private val medicationSearchScreenPreview8: @Composable () -> Unit = {
    MedicationSearchScreen(
        state = MedicationSearchScreenState(
            query = "med",
            medications = emptyList(),
            noMedicationsMessage = StringResource.forId(R.string.medication_loading_failed),
        ),
        onQueryChange = {},
        onMedicationClick = {},
    )
}
