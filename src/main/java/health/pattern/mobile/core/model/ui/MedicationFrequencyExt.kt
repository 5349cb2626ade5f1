/*
 * Maps each MedicationFrequency to its Strings.MedicationFrequency label, one branch per case and
 * twelve in all. Code names such as qd and q8h are used unchanged as the resource keys.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val MedicationFrequency.userFacingString: StringResource
    get() {
        // The frequency codes only select a resource key here. There is no else branch, so a new
        // frequency fails compilation until it has a label.
        return when (this) {
            MedicationFrequency.asNeeded -> Strings.MedicationFrequency.asNeeded
            MedicationFrequency.qd -> Strings.MedicationFrequency.qd
            MedicationFrequency.bid -> Strings.MedicationFrequency.bid
            MedicationFrequency.tid -> Strings.MedicationFrequency.tid
            MedicationFrequency.qid -> Strings.MedicationFrequency.qid
            MedicationFrequency.q4h -> Strings.MedicationFrequency.q4h
            MedicationFrequency.q6h -> Strings.MedicationFrequency.q6h
            MedicationFrequency.q8h -> Strings.MedicationFrequency.q8h
            MedicationFrequency.q12h -> Strings.MedicationFrequency.q12h
            MedicationFrequency.qod -> Strings.MedicationFrequency.qod
            MedicationFrequency.weekly -> Strings.MedicationFrequency.weekly
            MedicationFrequency.other -> Strings.MedicationFrequency.other
        }
    }
