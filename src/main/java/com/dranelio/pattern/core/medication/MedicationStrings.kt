/*
 * Maps the text that the core medication screens need onto the app's Android string and plural
 * resources. Each nested object serves one area: the medication list, the medication search and
 * the medication editor. Fixed labels are resource ids built once, when the object initializes.
 * Enum-based labels are resolved on each call through each enum's userFacingString extension, and
 * nonLocalized passes raw text through without any lookup.
 */
package com.dranelio.pattern.core.medication

import com.dranelio.pattern.R
import com.dranelio.pattern.extension.userFacingString

import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.medication.UserMedicationStatus
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.medication.resource.MedicationStrings as CoreMedicationStrings

object MedicationStrings : CoreMedicationStrings {

    override val list = object : CoreMedicationStrings.List {
        override val title = StringResource.forId(R.string.my_medications)
        override val active = StringResource.forId(R.string.active)
        override val inactive = StringResource.forId(R.string.inactive)
        override val patternSection = StringResource.forId(R.string.my_medications_section_pattern)
        override val otherSection = StringResource.forId(R.string.my_medications_section_other)
        override val unscheduled = StringResource.forId(R.string.unscheduled)
        override val asNeeded = StringResource.forId(R.string.frequency_as_needed)

        // The status label's resource id comes from the userFacingString extension on
        // UserMedicationStatus.
        override fun userMedicationStatus(status: UserMedicationStatus): StringResource =
            StringResource.forId(status.userFacingString)
    }

    /**
     * Search labels, one for each state of the lookup: before typing, while searching, no results
     * and load failure.
     */
    override val search = object : CoreMedicationStrings.Search {
        override val title = StringResource.forId(R.string.select_medication)
        override val startTyping = StringResource.forId(R.string.medication_search_tip)
        override val searching = StringResource.forId(R.string.medication_searching)
        override val noResults = StringResource.forId(R.string.medication_loading_empty)
        override val error = StringResource.forId(R.string.medication_loading_failed)
    }

    override val edit = object : CoreMedicationStrings.Edit {
        override val title = StringResource.forId(R.string.edit_medication)
        override val titleNew = StringResource.forId(R.string.new_medication)
        override val titleView = StringResource.forId(R.string.view_medication)

        override val otherStrength = StringResource.forId(R.string.strength_other)
        override val otherPillCount = StringResource.forId(R.string.dose_amount_other)
        override val custom = StringResource.forId(R.string.schedule_event_custom)
        override val time = StringResource.forId(R.string.schedule_event_time)

        // count is passed both as the quantity and as the format argument, so the text picks its
        // plural form by the number and also shows it.
        override fun pillCount(count: Int): StringResource {
            return StringResource.forPluralId(R.plurals.dose_amount_format, count, count)
        }

        override fun dayPart(dayPart: RoutineDayPart): StringResource {
            return StringResource.forId(dayPart.userFacingString)
        }

        // The number fills the placeholder in the dose title format string, so doseTitle(2)
        // formats that string with 2.
        override fun doseTitle(number: Int): StringResource {
            return StringResource.forId(R.string.schedule_event_title_format, number)
        }

        override fun pillColor(pillColor: PillColor): StringResource {
            return StringResource.forId(pillColor.userFacingString)
        }

        override fun pillShape(pillShape: PillShape): StringResource {
            return StringResource.forId(pillShape.userFacingString)
        }

        override fun medicationFrequency(medicationFrequency: MedicationFrequency): StringResource {
            return StringResource.forId(medicationFrequency.userFacingString)
        }

        // limit is inserted into the error format, so the message shows the allowed maximum
        // length.
        override fun maxTextLength(limit: Int): StringResource {
            return StringResource.forId(R.string.error_max_text_length_format, limit)
        }
    }

    /**
     * A fallback label that sits outside the three screen groups.
     */
    override val unspecified = StringResource.forId(R.string.med_unspecified)

    /**
     * Wraps the given text as is, with no resource lookup or translation.
     */
    override fun nonLocalized(string: String): StringResource {
        return StringResource.forString(string)
    }
}
