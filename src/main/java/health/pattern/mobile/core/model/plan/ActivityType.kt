/*
 * Names the kinds of activity a plan can assign, used as the type of an Activity next to its
 * broader category.
 */
package health.pattern.mobile.core.model.plan

/**
 * The constants have no arguments or bodies, so each is told apart only by its name and ordinal.
 */
enum class ActivityType {
    checkBP, checkHR, checkWeight,
    walkTime, walkSteps, walkStepsDynamic, walkDistance,
    runTime, runDuration, runDistance,
    takeMeds, takeAllMeds, takeSurvey, completeMissions, completeChecklist,
    viewContent, exercise, supportBuddy, logAfibEpisodes, checkBG,
    recordSleep, doAllExercises, takeECG,
    takeTemperature, recordFluidIntake, logWorkout, checkTacrolimusLevel,
    recordJournalEntry, logFood, signDocument, meditate,
    setUpPayment, verifyPhoneNumber, verifyEmailAddress, register,
    checkSpO2, logFeeding, setSleepGoals, scheduleVisits,
    takeExternalSurvey
}
