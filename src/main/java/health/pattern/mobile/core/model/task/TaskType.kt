/*
 * Lists every kind of task, from medication and vital-sign checks to surveys, content, account
 * setup and visits.
 */
package health.pattern.mobile.core.model.task

/**
 * Each constant's ordinal follows declaration order, so inserting one in the middle shifts the
 * ordinals of all those after it.
 */
public enum class TaskType {
    takeMeds,
    takeMultipleMeds,
    walkSteps,
    checkWeight,
    checkBP,
    checkHR,
    takeSurvey,
    completeMission,
    completeChecklist,
    viewContent,
    exercise,
    logAfibEpisode,
    checkBG,
    recordSleep,
    doMultipleExercises,
    takeECG,
    takeTemperature,
    recordFluidIntake,
    logWorkout,
    checkTacrolimusLevel,
    recordJournalEntry,
    logFood,
    verifyPhoneNumber,
    verifyEmailAddress,
    signDocument,
    meditate,
    setUpPayment,
    register,
    checkSpO2,
    logFeeding,
    setSleepGoals,
    scheduledVisit,
    takeExternalSurvey,
    medicalRecordRegistration,
}
