package health.pattern.mobile.core.resource

/**
 * Strings is only a namespace and holds no state. Its nested objects are reached through the class
 * name, as Strings.TaskType.takeMeds, so no Strings instance is ever needed.
 */
class Strings {
    /**
     * These entries are not in alphabetical order. Lookups go by property name, so their order has
     * no effect.
     */
    object TaskType {
        /**
         * Every entry in this file is a getter, not a stored val. Each read calls
         * StringResource.forId again, and nothing is cached here, so loading one of these objects
         * does no resource work until a property is read. The ids come from the generated R class,
         * so removing or renaming a resource makes the matching line fail to compile instead of
         * failing at run time.
         */
        val takeMeds: StringResource get() = StringResource.forId(R.string.TaskType_TakeMeds)
        val takeMultipleMeds: StringResource get() = StringResource.forId(R.string.TaskType_TakeMultipleMeds)
        val walkSteps: StringResource get() = StringResource.forId(R.string.TaskType_WalkSteps)
        val checkWeight: StringResource get() = StringResource.forId(R.string.TaskType_CheckWeight)
        val checkBp: StringResource get() = StringResource.forId(R.string.TaskType_CheckBp)
        val checkHr: StringResource get() = StringResource.forId(R.string.TaskType_CheckHr)
        val survey: StringResource get() = StringResource.forId(R.string.TaskType_Survey)
        val completeMission: StringResource get() = StringResource.forId(R.string.TaskType_CompleteMission)
        val completeChecklist: StringResource get() = StringResource.forId(R.string.TaskType_CompleteChecklist)
        val viewContent: StringResource get() = StringResource.forId(R.string.TaskType_ViewContent)
        val exercise: StringResource get() = StringResource.forId(R.string.TaskType_Exercise)
        val logAfibEpisode: StringResource get() = StringResource.forId(R.string.TaskType_LogAfibEpisode)
        val checkBg: StringResource get() = StringResource.forId(R.string.TaskType_CheckBg)
        val recordSleep: StringResource get() = StringResource.forId(R.string.TaskType_RecordSleep)
        val doMultipleExercises: StringResource get() = StringResource.forId(R.string.TaskType_DoMultipleExercises)
        val takeEcg: StringResource get() = StringResource.forId(R.string.TaskType_TakeEcg)
        val takeTemperature: StringResource get() = StringResource.forId(R.string.TaskType_TakeTemperature)
        val recordFluidIntake: StringResource get() = StringResource.forId(R.string.TaskType_RecordFluidIntake)
        val logWorkout: StringResource get() = StringResource.forId(R.string.TaskType_LogWorkout)
        val checkTacrolimusLevel: StringResource get() = StringResource.forId(R.string.TaskType_CheckTacrolimusLevel)
        val recordJournalEntry: StringResource get() = StringResource.forId(R.string.TaskType_RecordJournalEntry)
        val logFood: StringResource get() = StringResource.forId(R.string.TaskType_LogFood)
        val verifyPhoneNumber: StringResource get() = StringResource.forId(R.string.TaskType_VerifyPhoneNumber)
        val verifyEmailAddress: StringResource get() = StringResource.forId(R.string.TaskType_VerifyEmailAddress)
        val signDocument: StringResource get() = StringResource.forId(R.string.TaskType_SignDocument)
        val meditate: StringResource get() = StringResource.forId(R.string.TaskType_Meditate)
        val setUpPayment: StringResource get() = StringResource.forId(R.string.TaskType_SetUpPayment)
        val register: StringResource get() = StringResource.forId(R.string.TaskType_Register)
        val checkSpO2: StringResource get() = StringResource.forId(R.string.TaskType_CheckSpO2)
        val logFeeding: StringResource get() = StringResource.forId(R.string.TaskType_LogFeeding)
        val setSleepGoals: StringResource get() = StringResource.forId(R.string.TaskType_SetSleepGoals)
        val scheduledVisit: StringResource get() = StringResource.forId(R.string.TaskType_ScheduledVisit)
        val medicalRecordRegistration: StringResource get() = StringResource.forId(R.string.TaskType_MedicalRecordRegistration)
    }

    /**
     * The property names stay short because the object name already gives the context. For
     * example, title here reads TermsAndConditions_Title, not the title under
     * UnverifiedMeasurements or YoutubePlayer.
     */
    object TermsAndConditions {
        val accept: StringResource get() = StringResource.forId(R.string.TermsAndConditions_Accept)
        val title: StringResource get() = StringResource.forId(R.string.TermsAndConditions_Title)
        val needToAccept: StringResource get() = StringResource.forId(R.string.TermsAndConditions_NeedToAccept)
    }

    /**
     * The title and header strings take no arguments. Only the nested Notification text depends on
     * a count.
     */
    object UnverifiedMeasurements {
        val title: StringResource get() = StringResource.forId(R.string.UnverifiedMeasurements_Title)
        val header: StringResource get() = StringResource.forId(R.string.UnverifiedMeasurements_Header)

        /**
         * This is the only entry here that takes an argument, so it is a function rather than a
         * property. Each call builds its text for the count it is given.
         */
        object Notification {
            // count is passed twice: once as the quantity that picks the plural form, and once as
            // the format argument that puts the number into the text. Dropping either one leaves
            // the wording or the shown number out of step with the real count. A count of 0 is
            // still passed through, and the plural resource decides which form zero gets.
            fun text(count: Int): StringResource = StringResource.forPluralId(R.plurals.UnverifiedMeasurements_Notification_Text, count, count)
        }
    }

    object UserMedicationStatus {
        val active: StringResource get() = StringResource.forId(R.string.UserMedicationStatus_Active)
        val completed: StringResource get() = StringResource.forId(R.string.UserMedicationStatus_Completed)
        val stopped: StringResource get() = StringResource.forId(R.string.UserMedicationStatus_Stopped)
        val ignored: StringResource get() = StringResource.forId(R.string.UserMedicationStatus_Ignored)
    }

    /**
     * Entries are kept in alphabetical order by property name, including other. New activity types
     * should be slotted into that order so the list stays easy to check against the resource
     * names.
     */
    object WorkoutActivityType {
        val americanFootball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_AmericanFootball)
        val archery: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Archery)
        val australianFootball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_AustralianFootball)
        val badminton: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Badminton)
        val barre: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Barre)
        val baseball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Baseball)
        val basketball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Basketball)
        val bowling: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Bowling)
        val boxing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Boxing)
        val climbing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Climbing)
        val coreTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_CoreTraining)
        val cricket: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Cricket)
        val crossCountrySkiing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_CrossCountrySkiing)
        val crossTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_CrossTraining)
        val curling: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Curling)
        val cycling: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Cycling)
        val dance: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Dance)
        val downhillSkiing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_DownhillSkiing)
        val elliptical: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Elliptical)
        val equestrianSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_EquestrianSports)
        val fencing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Fencing)
        val fishing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Fishing)
        val flexibility: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Flexibility)
        val functionalStrengthTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_FunctionalStrengthTraining)
        val golf: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Golf)
        val gymnastics: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Gymnastics)
        val handCycling: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_HandCycling)
        val handball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Handball)
        val highIntensityIntervalTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_HighIntensityIntervalTraining)
        val hiking: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Hiking)
        val hockey: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Hockey)
        val hunting: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Hunting)
        val jumpRope: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_JumpRope)
        val kickboxing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Kickboxing)
        val lacrosse: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Lacrosse)
        val martialArts: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_MartialArts)
        val mindAndBody: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_MindAndBody)
        val mixedCardio: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_MixedCardio)
        val other: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Other)
        val paddleSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_PaddleSports)
        val pilates: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Pilates)
        val play: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Play)
        val preparationAndRecovery: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_PreparationAndRecovery)
        val racquetball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Racquetball)
        val rowing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Rowing)
        val rugby: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Rugby)
        val running: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Running)
        val sailing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Sailing)
        val skatingSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_SkatingSports)
        val snowSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_SnowSports)
        val snowboarding: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Snowboarding)
        val soccer: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Soccer)
        val softball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Softball)
        val squash: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Squash)
        val stairClimbing: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_StairClimbing)
        val stairs: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Stairs)
        val stepTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_StepTraining)
        val surfingSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_SurfingSports)
        val swimming: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Swimming)
        val tableTennis: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_TableTennis)
        val taiChi: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_TaiChi)
        val tennis: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Tennis)
        val trackAndField: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_TrackAndField)
        val traditionalStrengthTraining: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_TraditionalStrengthTraining)
        val volleyball: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Volleyball)
        val walking: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Walking)
        val waterFitness: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_WaterFitness)
        val waterPolo: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_WaterPolo)
        val waterSports: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_WaterSports)
        /**
         * The two wheelchair entries are separate resources, so each needs its own translation.
         */
        val wheelchairRunPace: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_WheelchairRunPace)
        val wheelchairWalkPace: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_WheelchairWalkPace)
        val wrestling: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Wrestling)
        val yoga: StringResource get() = StringResource.forId(R.string.WorkoutActivityType_Yoga)
    }

    object YoutubePlayer {
        val title: StringResource get() = StringResource.forId(R.string.YoutubePlayer_Title)
        val loading: StringResource get() = StringResource.forId(R.string.YoutubePlayer_Loading)
    }
}
