/*
 * Declares each text the medication list, search and edit screens need as a StringResource,
 * grouped into one nested interface per screen, plus shared entries. Entries that depend on a
 * model value or a number are functions, so an implementation picks the text for each enum value
 * or count it receives.
 */
package health.pattern.mobile.core.medication.resource

import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.medication.UserMedicationStatus
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.resource.StringResource

interface MedicationStrings {
    val unspecified: StringResource

    val list: List
    val search: Search
    val edit: Edit

    /**
     * Lets a plain string be used wherever a StringResource is expected.
     */
    fun nonLocalized(string: String): StringResource

    interface List {
        val title: StringResource
        val unscheduled: StringResource
        val patternSection: StringResource
        val otherSection: StringResource

        /**
         * Returns the text for the UserMedicationStatus value passed in.
         */
        fun userMedicationStatus(status: UserMedicationStatus): StringResource

        val active: StringResource
        val asNeeded: StringResource
        val inactive: StringResource
    }

    interface Search {
        val title: StringResource

        val startTyping: StringResource
        val searching: StringResource
        val error: StringResource
        val noResults: StringResource
    }

    interface Edit {
        val title: StringResource
        val titleNew: StringResource
        val titleView: StringResource

        fun medicationFrequency(medicationFrequency: MedicationFrequency): StringResource
        val time: StringResource
        fun dayPart(dayPart: RoutineDayPart): StringResource
        fun doseTitle(number: Int): StringResource
        val otherPillCount: StringResource
        val custom: StringResource
        val otherStrength: StringResource
        /**
         * The limit is passed in so the returned text can include it.
         */
        fun maxTextLength(limit: Int): StringResource
        fun pillCount(count: Int): StringResource
        fun pillShape(pillShape: PillShape): StringResource
        fun pillColor(pillColor: PillColor): StringResource
    }
}
