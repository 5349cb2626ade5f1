package com.dranelio.pattern.activity.more.medication

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.medication.screen.MedicationRowState
import health.pattern.mobile.core.medication.screen.MedicationSearchScreenState
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource

/**
 * Results state: three rows and a null content, so no message accompanies the list. Each row uses
 * a different drawable so the image variants can be compared. The rows have no icon colour and no
 * subtitle.
 */
private val medicationSearchScreenPreview6: @Composable () -> Unit = {
    MedicationSearchScreen(
        state = MedicationSearchScreenState(
            query = "med",
            medications = listOf(
                MedicationRowState(
                    id = "1",
                    icon = ImageResource.forDrawableId(R.drawable.med_rx),
                    iconColor = null,
                    title = StringResource.forString("Medication 1"),
                    subtitle = null,
                ),
                MedicationRowState(
                    id = "2",
                    icon = ImageResource.forDrawableId(R.drawable.med_oval),
                    iconColor = null,
                    title = StringResource.forString("Medication 2"),
                    subtitle = null,
                ),
                MedicationRowState(
                    id = "3",
                    icon = ImageResource.forDrawableId(R.drawable.med_capsule),
                    iconColor = null,
                    title = StringResource.forString("Medication 3"),
                    subtitle = null,
                ),
            ),
            noMedicationsMessage = null,
        ),
        onQueryChange = {},
        onMedicationClick = {},
    )
}
