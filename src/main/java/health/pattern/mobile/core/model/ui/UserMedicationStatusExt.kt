/*
 * Maps each UserMedicationStatus to its Strings.UserMedicationStatus label one to one. The when
 * covers active, completed, stopped and ignored with no else branch, so any further constant needs
 * a branch here before it compiles.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.medication.UserMedicationStatus
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val UserMedicationStatus.userFacingString: StringResource
    get() {
        return when (this) {
            UserMedicationStatus.active -> Strings.UserMedicationStatus.active
            UserMedicationStatus.completed -> Strings.UserMedicationStatus.completed
            UserMedicationStatus.stopped -> Strings.UserMedicationStatus.stopped
            UserMedicationStatus.ignored -> Strings.UserMedicationStatus.ignored
        }
    }
