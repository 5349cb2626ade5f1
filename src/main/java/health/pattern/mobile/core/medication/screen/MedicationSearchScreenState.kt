/*
 * Holds the search query, result rows and empty-list message; rows are not parceled, so they come
 * back empty after restore.
 */
package health.pattern.mobile.core.medication.screen

import health.pattern.mobile.core.resource.StringResource
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class MedicationSearchScreenState(
    val query: String,
    @IgnoredOnParcel
    val medications: List<MedicationRowState> = listOf(),
    val noMedicationsMessage: StringResource?
) : MedicationsScreenState {
    @IgnoredOnParcel
    override val showAddNewButton: Boolean = false
}
