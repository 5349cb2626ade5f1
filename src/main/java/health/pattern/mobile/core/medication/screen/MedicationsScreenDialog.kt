/*
 * Lists the medication screen dialogs: confirmations, save progress and outcomes, and HealthKit
 * sync states.
 */
package health.pattern.mobile.core.medication.screen

enum class MedicationsScreenDialog {
    ConfirmIgnore,
    ConfirmDiscontinue,
    SaveProgress,
    SaveError,
    ScheduledMedicationAdded,
    UnscheduledMedicationAdded,
    HealthKitSyncProgress,
    HealthKitSyncCompletedWithResults,
    HealthKitSyncCompletedWithNoResults,
    HealthKitSyncError
}
