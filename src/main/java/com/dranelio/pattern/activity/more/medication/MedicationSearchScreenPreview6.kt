package com.dranelio.pattern.activity.more.medication

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.medication.screen.MedicationRowState
import health.pattern.mobile.core.medication.screen.MedicationSearchScreenState
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource

/**
 * Results state: three rows and a null content, so no message accompanies the list. Each row uses
 * a different drawable so the image variants can be compared. The rows have a null image
 * description and a null onSelect, so none of them gets a selection callback here.
 */
private val medicationSearchScreenPreview6: @Composable () -> Unit = {
    MedicationSearchScreen(
        state = MedicationSearchScreenState(
            search = "med",
            medications = listOf(
                MedicationRowState(
                    id = "1",
                    image = ImageResource.forDrawableId(R.drawable.med_rx),
                    imageDescription = null,
                    title = StringResource.forString("Medication 1"),
                    onSelect = null,
                ),
                MedicationRowState(
                    id = "2",
                    image = ImageResource.forDrawableId(R.drawable.med_oval),
                    imageDescription = null,
                    title = StringResource.forString("Medication 2"),
                    onSelect = null,
                ),
                MedicationRowState(
                    id = "3",
                    image = ImageResource.forDrawableId(R.drawable.med_capsule),
                    imageDescription = null,
                    title = StringResource.forString("Medication 3"),
                    onSelect = null,
                ),
            ),
            content = null,
        ),
        onSearchChange = {},
        onContinue = {},
    )
}
