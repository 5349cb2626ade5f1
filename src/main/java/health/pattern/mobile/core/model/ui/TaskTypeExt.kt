/*
 * Gives each TaskType a StringResource label from Strings.TaskType through an exhaustive when with
 * no else branch. Most constants map to the entry of the same name. Capitalised abbreviations are
 * written in lower camel case on the Strings side, so checkBP maps to checkBp and takeECG maps to
 * takeEcg. Two constants share one label.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val TaskType.userFacingString: StringResource
    get() {
        // Because there is no else branch, a new TaskType constant fails to compile until it gets
        // a branch here and, where needed, a matching Strings.TaskType entry.
        return when (this) {
            TaskType.takeMeds -> Strings.TaskType.takeMeds
            TaskType.takeMultipleMeds -> Strings.TaskType.takeMultipleMeds
            TaskType.walkSteps -> Strings.TaskType.walkSteps
            TaskType.checkWeight -> Strings.TaskType.checkWeight
            TaskType.checkBP -> Strings.TaskType.checkBp
            TaskType.checkHR -> Strings.TaskType.checkHr
            // takeSurvey does not use an entry named after itself; it maps to
            // Strings.TaskType.survey, the label that takeExternalSurvey also uses further down.
            TaskType.takeSurvey -> Strings.TaskType.survey
            TaskType.completeMission -> Strings.TaskType.completeMission
            TaskType.completeChecklist -> Strings.TaskType.completeChecklist
            TaskType.viewContent -> Strings.TaskType.viewContent
            TaskType.exercise -> Strings.TaskType.exercise
            TaskType.logAfibEpisode -> Strings.TaskType.logAfibEpisode
            TaskType.checkBG -> Strings.TaskType.checkBg
            TaskType.recordSleep -> Strings.TaskType.recordSleep
            TaskType.doMultipleExercises -> Strings.TaskType.doMultipleExercises
            TaskType.takeECG -> Strings.TaskType.takeEcg
            TaskType.takeTemperature -> Strings.TaskType.takeTemperature
            TaskType.recordFluidIntake -> Strings.TaskType.recordFluidIntake
            TaskType.logWorkout -> Strings.TaskType.logWorkout
            TaskType.checkTacrolimusLevel -> Strings.TaskType.checkTacrolimusLevel
            TaskType.recordJournalEntry -> Strings.TaskType.recordJournalEntry
            TaskType.logFood -> Strings.TaskType.logFood
            TaskType.verifyPhoneNumber -> Strings.TaskType.verifyPhoneNumber
            TaskType.verifyEmailAddress -> Strings.TaskType.verifyEmailAddress
            TaskType.signDocument -> Strings.TaskType.signDocument
            TaskType.meditate -> Strings.TaskType.meditate
            TaskType.setUpPayment -> Strings.TaskType.setUpPayment
            TaskType.register -> Strings.TaskType.register
            TaskType.checkSpO2 -> Strings.TaskType.checkSpO2
            TaskType.logFeeding -> Strings.TaskType.logFeeding
            TaskType.setSleepGoals -> Strings.TaskType.setSleepGoals
            TaskType.scheduledVisit -> Strings.TaskType.scheduledVisit
            // Shares Strings.TaskType.survey with takeSurvey, so both survey task types show the
            // same text. Giving them different text needs a new Strings entry.
            TaskType.takeExternalSurvey -> Strings.TaskType.survey
            TaskType.medicalRecordRegistration -> Strings.TaskType.medicalRecordRegistration
        }
    }
