package health.pattern.mobile.core.model.medication

import android.os.Parcelable

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.schedule.Schedule

/** A particular substance for a particular patient, e.g. "2 capsules of oxycodone". */
interface UserMedication : Parcelable {
    val uuid: String
    val href: String
    /**
     * medicationLink and medication may each be null.
     */
    val medicationLink: Link?
    val medication: Medication?
    val status: ServerEnum<UserMedicationStatus>
    val source: ServerEnum<UserMedicationSource>
    val sourceName: String?
    val frequency: ServerEnum<MedicationFrequency>
    val schedule: Schedule?
    val reason: String?
    val instructions: String?
    val quantity: Quantity?
    val pillColor: ServerEnum<PillColor>?
    val pillShape: ServerEnum<PillShape>?
}
