/*
 * Maps each MeasurementType to Android resource IDs for display: a drawable shown for that type
 * and a string naming it. Both are plain exhaustive lookups with no state. The icon mapping groups
 * related types onto a shared drawable, while the label mapping gives every type its own string.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.R
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementType.*

val MeasurementType.imageResource: Int
    get() {
        // The when has no else branch, so it must list every constant. Adding a MeasurementType
        // makes this fail to compile until an icon is chosen here, and again in
        // getUserFacingString below.
        return when (this) {
            foodPhoto -> R.drawable.tracker_meal
            weight -> R.drawable.tracker_weight
            steps -> R.drawable.tracker_steps
            // Survey and quiz types share one icon, so the icon alone cannot tell them apart; use
            // getUserFacingString where the exact type matters.
            surveyAnswer, surveyScore, quizAnswer -> R.drawable.tracker_surveys
            missionChoice -> R.drawable.tracker_medal
            // buttonPress shares the medication icon with medTake and medSkip.
            medTake, medSkip, buttonPress -> R.drawable.tracker_med
            checklistEntry, checklistNotes -> R.drawable.tracker_checklist
            // Both blood pressure components, systolic and diastolic, map to the same drawable.
            bpSystolic, bpDiastolic -> R.drawable.tracker_bloodpressure
            heartRate, hrv -> R.drawable.tracker_heartrate
            // heartRhythm uses tracker_heart, which is distinct from tracker_heartrate used for
            // heartRate and hrv just above.
            heartRhythm -> R.drawable.tracker_heart
            afibBurden, afibEpisodeDuration -> R.drawable.tracker_afib
            bloodGlucose, bloodGlucoseExtra -> R.drawable.tracker_blood_glucose
            sleepDuration -> R.drawable.tracker_sleep
            // Four exercise types share tracker_exercise; the mindfulness and meditation types use
            // a separate drawable further down.
            exerciseDone, exerciseSkip, exerciseTimePeriod, workoutSummary -> R.drawable.tracker_exercise
            painSeverity -> R.drawable.tracker_pain
            ecg -> R.drawable.tracker_ecg
            bodyTemp -> R.drawable.tracker_temperature
            fluidIntake -> R.drawable.tracker_fluid
            workoutEvent -> R.drawable.tracker_event
            tacrolimusLevel -> R.drawable.tracker_lab
            // Text and photo journal entries share tracker_journal.
            journalEntry, journalEntryPhoto -> R.drawable.tracker_journal
            contentProgress -> R.drawable.tracker_youtube
            // Food serving and nutrient entries use tracker_food, while foodPhoto above uses
            // tracker_meal and recipeServing below uses tracker_recipe.
            mealInformation, foodServing, foodNutrient -> R.drawable.tracker_food
            recipeServing -> R.drawable.tracker_recipe
            documentSigned, signatureCompleted -> R.drawable.tracker_sign
            // Unlike the other branches, both phone verification states use
            // ic_smartphone_black_24dp rather than a tracker_ drawable, so verified and not
            // verified look the same.
            phoneNumberVerified, phoneNumberNotVerified -> R.drawable.ic_smartphone_black_24dp
            emailAddressVerified, emailAddressNotVerified -> R.drawable.tracker_email
            // Five meditation and mindfulness types, including the set-duration ones, share one
            // drawable.
            mindfulSession, meditationSession, meditationRestSession, meditationSetDuration, meditationRestSetDuration -> R.drawable.tracker_exercise_mindfulness
            paymentSettings -> R.drawable.tracker_payment
            userRegistration -> R.drawable.tracker_registration
            bloodOxygen -> R.drawable.tracker_oxygen
            bottleFeeding, tubeFeeding, breastFeeding, feedingSkip -> R.drawable.tracker_feeding
            // Sleep goal, wake time and bed time use the alarm drawable, while sleepDuration and
            // sleepRegularityIndex each have their own.
            sleepGoal, wakeTime, bedTime -> R.drawable.tracker_alarm
            sleepRegularityIndex -> R.drawable.tracker_sleep_regularity
        }
    }

/**
 * Returns a string resource ID, not text, so it must be resolved with a Context or Resources. Each
 * constant has its own entry here, so the icon sharing above does not carry over to labels.
 */
fun MeasurementType.getUserFacingString(): Int {
    return when (this) {
        foodPhoto -> R.string.measurement_type_food_photo
        weight -> R.string.measurement_type_weight
        steps -> R.string.measurement_type_steps
        surveyAnswer -> R.string.measurement_type_survey_answer
        surveyScore -> R.string.measurement_type_survey_score
        quizAnswer -> R.string.measurement_type_quiz_answer
        missionChoice -> R.string.measurement_type_mission_choice
        medTake -> R.string.measurement_type_med_take
        medSkip -> R.string.measurement_type_med_skip
        buttonPress -> R.string.measurement_type_button_press
        checklistEntry -> R.string.measurement_type_checklist_entry
        checklistNotes -> R.string.measurement_type_checklist_notes
        bpSystolic -> R.string.measurement_type_bp_systolic
        bpDiastolic -> R.string.measurement_type_bp_diastolic
        heartRate -> R.string.measurement_type_heart_rate
        hrv -> R.string.measurement_type_hrv
        heartRhythm -> R.string.measurement_type_heart_rhythm
        afibBurden -> R.string.measurement_type_afib_burden
        afibEpisodeDuration -> R.string.measurement_type_afib_episode_duration
        bloodGlucose -> R.string.measurement_type_blood_glucose
        bloodGlucoseExtra -> R.string.measurement_type_blood_glucose_extra
        sleepDuration -> R.string.measurement_type_sleep_duration
        exerciseDone -> R.string.measurement_type_exercise_done
        exerciseSkip -> R.string.measurement_type_exercise_skip
        exerciseTimePeriod -> R.string.measurement_type_exercise_time_period
        workoutSummary -> R.string.measurement_type_workout_summary
        painSeverity -> R.string.measurement_type_pain_severity
        ecg -> R.string.measurement_type_ecg
        bodyTemp -> R.string.measurement_type_body_temp
        fluidIntake -> R.string.measurement_type_fluid_intake
        workoutEvent -> R.string.measurement_type_workout_event
        tacrolimusLevel -> R.string.measurement_type_tacrolimus_level
        journalEntry -> R.string.measurement_type_journal_entry
        journalEntryPhoto -> R.string.measurement_type_journal_entry_photo
        contentProgress -> R.string.measurement_type_content_progress
        mealInformation -> R.string.measurement_type_meal_information
        foodServing -> R.string.measurement_type_food_serving
        foodNutrient -> R.string.measurement_type_food_nutrient
        recipeServing -> R.string.measurement_type_recipe_serving
        documentSigned -> R.string.measurement_type_document_signed
        signatureCompleted -> R.string.measurement_type_signature_completed
        phoneNumberVerified -> R.string.measurement_type_phone_number_verified
        phoneNumberNotVerified -> R.string.measurement_type_phone_number_not_verified
        emailAddressVerified -> R.string.measurement_type_email_address_verified
        emailAddressNotVerified -> R.string.measurement_type_email_address_not_verified
        mindfulSession -> R.string.measurement_type_mindful_session
        meditationSession -> R.string.measurement_type_meditation_session
        meditationRestSession -> R.string.measurement_type_meditation_rest_session
        meditationSetDuration -> R.string.measurement_type_meditation_set_duration
        meditationRestSetDuration -> R.string.measurement_type_meditation_rest_set_duration
        paymentSettings -> R.string.measurement_type_payment_settings
        userRegistration -> R.string.measurement_type_user_registration
        bloodOxygen -> R.string.measurement_type_blood_oxygen
        bottleFeeding -> R.string.measurement_type_bottle_feeding
        tubeFeeding -> R.string.measurement_type_tube_feeding
        breastFeeding -> R.string.measurement_type_breast_feeding
        // The resource name for feedingSkip ends in feeding_skipped, so a search by the constant's
        // name will miss it.
        feedingSkip -> R.string.measurement_type_feeding_skipped
        sleepGoal -> R.string.measurement_type_sleep_goal
        wakeTime -> R.string.measurement_type_wake_time
        bedTime -> R.string.measurement_type_bed_time
        sleepRegularityIndex -> R.string.measurement_type_sleep_regularity_index
    }
}
