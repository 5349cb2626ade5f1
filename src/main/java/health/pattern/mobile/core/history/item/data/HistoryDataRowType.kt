/*
 * Lists the kinds of history row as a sealed class, each wrapping the data for that row, so
 * renderers can branch with an exhaustive when.
 */
package health.pattern.mobile.core.history.item.data

import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement

sealed class HistoryDataRowType {
    data class Generic(val viewModel: HistoryGenericDataRowViewModel) : HistoryDataRowType()
    data class Journal(val viewModel: HistoryJournalDataRowViewModel) : HistoryDataRowType()
    data class Measurement(val viewModel: HistoryMeasurementDataRowViewModel) : HistoryDataRowType()
    /**
     * Unlike the other cases, this one holds the raw dose measurement model instead of a prepared
     * row view model.
     */
    data class MedicationDose(val dose: MedicationDoseMeasurement) : HistoryDataRowType()
    data class BloodGlucose(val viewModel: HistoryBloodGlucoseDataRowViewModel) : HistoryDataRowType()
}
