/*
 * Maps each UserMedicationStatus to the string resource shown to users; there is no else branch,
 * so every status must be listed.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.R
import health.pattern.mobile.core.model.medication.UserMedicationStatus

val UserMedicationStatus.userFacingString: Int
    get() = when (this) {
        UserMedicationStatus.active -> R.string.user_medication_status_active
        UserMedicationStatus.completed -> R.string.user_medication_status_completed
        UserMedicationStatus.stopped -> R.string.user_medication_status_stopped
        UserMedicationStatus.ignored -> R.string.user_medication_status_ignored
    }
