/*
 * Holds the fields of one medication being filled in: the picked drug and variation, dose,
 * frequency, weekdays, dose times, notes and pill look. Every property defaults to null or an
 * empty list, so a no-argument instance is a blank draft. Because it is Parcelable, the draft can
 * be stored and restored through Android's parcel mechanism.
 */
package health.pattern.mobile.core.feature.medication.controller

import android.os.Parcelable
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalTime

@Parcelize
data class MedicationsDataState(
    var userMedication: UserMedication? = null,
    var medication: Medication? = null,
    var variation: Medication? = null,
    var dose: Int? = null,
    var frequency: MedicationFrequency? = null,
    var weekdays: Set<String>? = null,
    val doseSchedules: MutableList<DoseSchedule> = mutableListOf(),
    var instructions: String? = null,
    var reason: String? = null,
    var pillColor: PillColor? = null,
    var pillShape: PillShape? = null,
) : Parcelable {
    /**
     * A dose is scheduled either by a routine day part or by an exact clock time. Because the
     * interface is sealed, a when over it can cover both cases without an else branch.
     */
    sealed interface DoseSchedule : Parcelable {
        @Parcelize
        class DayPart(
            val dayPart: RoutineDayPart,
        ) : DoseSchedule

        @Parcelize
        class Time(
            val time: LocalTime,
        ) : DoseSchedule
    }
}
