package health.pattern.mobile.core.feature.medication.screen

/**
 * A dialog for a screen that is part of the medications feature.
 */
enum class MedicationsScreenDialog {

    /**
     * Dialog to confirm intent to ignore a medication.
     */
    ConfirmIgnore,

    /**
     * Dialog to confirm intent to discontinue a medication.
     */
    ConfirmDiscontinue,

    /**
     * Progress indicator for saving a scheduled or unscheduled medication.
     */
    SaveProgress,

    /**
     * Error encountered while saving a scheduled or unscheduled medication.
     */
    SaveError,

    /**
     * Notification dialog when a scheduled medication has been added successfully.
     */
    ScheduledMedicationAdded,

    /**
     * Notification dialog when an unscheduled medication has been added successfully.
     */
    UnscheduledMedicationAdded,

    /**
     * Progress indicator for HealthKit synchronization.
     */
    HealthKitSyncProgress,

    /**
     * Notification dialog when HealthKit synchronization is completed with results.
     */
    HealthKitSyncCompletedWithResults,

    /**
     * Notification dialog when HealthKit synchronization is completed with no results.
     */
    HealthKitSyncCompletedWithNoResults,

    /**
     * HealthKit error message.
     */
    HealthKitSyncError
}
