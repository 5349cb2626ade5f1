package health.pattern.mobile.core.feature.medication.screen

import health.pattern.mobile.core.resource.StringResource
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The state of a screen for searching medications.
 *
 * @param query Text the user enters to query the medication database.
 */
@Parcelize
data class MedicationSearchScreenState(
    val query: String,
    @IgnoredOnParcel
    val medications: List<MedicationRowState> = emptyList(),
    val noMedicationsMessage: StringResource?
) : MedicationsScreenState {

    /**
     * Always false, so it is not parceled. Rows are also dropped on parceling and come back empty.
     */
    @IgnoredOnParcel
    override val showAddNewButton: Boolean = false
}
