/*
 * Gives each TaskType its display label, its tracker icon and a survey-based flag. TaskType is a
 * Java enum (EnumSet.of requires one), and neither when has an else branch, so adding a task type
 * fails to compile until it gets both a label and an icon. Several types share a resource, so the
 * label or icon alone cannot identify the type. isSurveyBased is an independent fixed set and is
 * not derived from the label or icon mappings.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.R
import health.pattern.mobile.core.model.task.TaskType
import java.util.EnumSet

/**
 * Returns a string resource id, usable with Context.getString.
 */
val TaskType.userFacingString: Int
    get() = when (this) {
        TaskType.takeMeds -> R.string.task_type_take_meds
        TaskType.takeMultipleMeds -> R.string.task_type_take_multiple_meds
        TaskType.walkSteps -> R.string.task_type_walk_steps
        TaskType.checkWeight -> R.string.task_type_check_weight
        TaskType.checkBP -> R.string.task_type_check_bp
        TaskType.checkHR -> R.string.task_type_check_hr
        // takeSurvey and takeExternalSurvey share this label.
        TaskType.takeSurvey -> R.string.task_type_survey
        TaskType.completeMission -> R.string.task_type_complete_mission
        TaskType.completeChecklist -> R.string.task_type_complete_checklist
        TaskType.viewContent -> R.string.task_type_view_content
        TaskType.exercise -> R.string.task_type_exercise
        TaskType.logAfibEpisode -> R.string.task_type_log_afib_episode
        TaskType.checkBG -> R.string.task_type_check_bg
        TaskType.recordSleep -> R.string.task_type_record_sleep
        TaskType.doMultipleExercises -> R.string.task_type_do_multiple_exercises
        TaskType.takeECG -> R.string.task_type_take_ecg
        TaskType.takeTemperature -> R.string.task_type_take_temperature
        TaskType.recordFluidIntake -> R.string.task_type_record_fluid_intake
        TaskType.logWorkout -> R.string.task_type_log_workout
        TaskType.checkTacrolimusLevel -> R.string.task_type_check_tacrolimus_level
        TaskType.recordJournalEntry -> R.string.task_type_record_journal_entry
        TaskType.logFood -> R.string.task_type_log_food
        TaskType.verifyPhoneNumber -> R.string.task_type_verify_phone_number
        TaskType.verifyEmailAddress -> R.string.task_type_verify_email_address
        TaskType.signDocument -> R.string.task_type_sign_document
        TaskType.meditate -> R.string.task_type_meditate
        TaskType.setUpPayment -> R.string.task_type_set_up_payment
        TaskType.register -> R.string.task_type_register
        TaskType.checkSpO2 -> R.string.task_type_checkSpO2
        TaskType.logFeeding -> R.string.task_type_log_feeding
        TaskType.setSleepGoals -> R.string.task_type_set_sleep_goals
        TaskType.scheduledVisit -> R.string.task_type_scheduled_visit
        TaskType.takeExternalSurvey -> R.string.task_type_survey
        // This label comes from the core resource module's R, not the app's R, unlike every other
        // entry.
        TaskType.medicalRecordRegistration -> health.pattern.mobile.core.resource.R.string.TaskType_MedicalRecordRegistration
    }

/**
 * Returns a drawable resource id; the trailing commas before "->" are allowed by Kotlin and keep
 * one-type groups easy to extend.
 */
fun TaskType.getImageResource(): Int =
    when (this) {
        // Drugs
        TaskType.takeMeds,
        TaskType.takeMultipleMeds,
        -> R.drawable.tracker_med

        // Steps
        TaskType.walkSteps -> R.drawable.tracker_steps

        // Weight
        TaskType.checkWeight -> R.drawable.tracker_weight

        // Blood Pressure
        TaskType.checkBP -> R.drawable.tracker_bloodpressure

        // Heart Rate
        TaskType.checkHR -> R.drawable.tracker_heartrate

        // Surveys
        TaskType.takeSurvey -> R.drawable.tracker_surveys

        // Missions
        TaskType.completeMission -> R.drawable.tracker_medal

        // Checklists
        TaskType.completeChecklist -> R.drawable.tracker_checklist

        // View content
        TaskType.viewContent -> R.drawable.tracker_text_tip

        // Three task types, all exercise-related, share one icon.
        TaskType.exercise,
        TaskType.doMultipleExercises,
        TaskType.logWorkout,
        -> R.drawable.tracker_exercise

        TaskType.logAfibEpisode,
        -> R.drawable.tracker_afib

        TaskType.checkBG,
        -> R.drawable.tracker_blood_glucose

        TaskType.recordSleep,
        -> R.drawable.tracker_sleep

        TaskType.takeECG,
        -> R.drawable.tracker_ecg

        TaskType.takeTemperature,
        -> R.drawable.tracker_temperature

        TaskType.recordFluidIntake,
        -> R.drawable.tracker_fluid

        TaskType.checkTacrolimusLevel,
        -> R.drawable.tracker_lab

        TaskType.recordJournalEntry,
        -> R.drawable.tracker_journal

        TaskType.logFood
        -> R.drawable.tracker_food

        // This is the only entry here that uses an ic_ drawable rather than a tracker_ one.
        TaskType.verifyPhoneNumber,
        -> R.drawable.ic_smartphone_black_24dp

        TaskType.verifyEmailAddress,
        -> R.drawable.tracker_email

        TaskType.signDocument,
        -> R.drawable.tracker_sign

        TaskType.meditate,
        -> R.drawable.tracker_exercise_mindfulness

        TaskType.setUpPayment,
        -> R.drawable.tracker_payment

        TaskType.register,
        -> R.drawable.tracker_registration

        TaskType.checkSpO2,
        -> R.drawable.tracker_oxygen

        TaskType.logFeeding,
        -> R.drawable.tracker_feeding

        TaskType.setSleepGoals,
        -> R.drawable.tracker_alarm

        TaskType.scheduledVisit,
        -> R.drawable.tracker_visit

        // Uses the same icon as takeSurvey, matching their shared label.
        TaskType.takeExternalSurvey,
        -> R.drawable.tracker_surveys

        // The registration is a web page, so it shows the link icon.
        TaskType.medicalRecordRegistration,
        -> R.drawable.tracker_link
    }

/**
 * True only for takeSurvey and exercise. For example, takeExternalSurvey returns false even though
 * it shares the survey label and icon, and doMultipleExercises returns false even though it shares
 * the exercise icon. A new EnumSet is built on each access.
 */
val TaskType.isSurveyBased: Boolean
    get() = EnumSet.of(TaskType.takeSurvey, TaskType.exercise).contains(this)
