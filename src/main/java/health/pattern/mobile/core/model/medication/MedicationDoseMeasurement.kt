package health.pattern.mobile.core.model.medication

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.data.MedSkipReason

import org.threeten.bp.Instant

/**
 * Records whether the patient took or skipped a medication dose, and optionally why it was skipped.
 */
interface MedicationDoseMeasurement {
    val dose: MedicationDose
    val time: Instant?
    val measurement: DoseMeasurement

    /**
     * None means neither taken nor skipped has been recorded for the dose.
     */
    sealed class DoseMeasurement {
        object None : DoseMeasurement()
        object Taken : DoseMeasurement()
        /**
         * A reason is required; otherReason is optional free text alongside it.
         */
        data class Skipped(
            val reason: ServerEnum<MedSkipReason>,
            val otherReason: String?
        ) : DoseMeasurement()
    }
}
