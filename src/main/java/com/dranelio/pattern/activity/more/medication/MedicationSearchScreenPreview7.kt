/*
 * Previews MedicationSearchScreen with a query, no medications and the medication_loading_empty
 * string as its message.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.medication.screen.MedicationSearchScreenState
import health.pattern.mobile.core.resource.StringResource

/**
 * The results preview passes rows with a null message; this one pairs an empty list with a
 * non-null message, and its callbacks do nothing.
 */
private val medicationSearchScreenPreview7: @Composable () -> Unit = {
    MedicationSearchScreen(
        state = MedicationSearchScreenState(
            query = "blarhahgjad",
            medications = emptyList(),
            noMedicationsMessage = StringResource.forId(R.string.medication_loading_empty),
        ),
        onQueryChange = {},
        onMedicationClick = {},
    )
}
