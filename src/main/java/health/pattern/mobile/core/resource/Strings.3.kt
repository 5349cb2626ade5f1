package health.pattern.mobile.core.resource

/**
 * NOTHING_TO_INLINE silences the warning for inlining accessors that take no lambdas. ClassName
 * covers nested objects named after members, such as Unit, List and Error.
 */
@Suppress("NOTHING_TO_INLINE", "ClassName")
object Strings {

    /**
     * The time units have only full and brief plural forms. Positional output uses only the
     * separators below, with no unit words.
     */
    object DurationFormatter {
        object Days {
            /**
             * The count is passed straight through to choose the plural form. Callers must pass
             * the count in the unit this object names.
             */
            fun full(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Days_Full, quantity)

            fun brief(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Days_Brief, quantity)
        }

        /**
         * This goes between components, for example between the hour part and the minute part.
         * DefaultUnitSeparator goes between a number and its unit word.
         */
        object DefaultComponentSeparator {
            /**
             * These getters hold no value, so forId runs again on every read. Because they are
             * inline, the call is copied into each caller, so changing a key means recompiling the
             * callers.
             */
            inline val full get() = StringResource.forId(R.string.DurationFormatter_DefaultComponentSeparator_Full)

            inline val brief get() = StringResource.forId(R.string.DurationFormatter_DefaultComponentSeparator_Brief)

            inline val positional get() = StringResource.forId(R.string.DurationFormatter_DefaultComponentSeparator_Positional)
        }

        object DefaultUnitSeparator {
            inline val full get() = StringResource.forId(R.string.DurationFormatter_DefaultUnitSeparator_Full)

            inline val brief get() = StringResource.forId(R.string.DurationFormatter_DefaultUnitSeparator_Brief)

            inline val positional get() = StringResource.forId(R.string.DurationFormatter_DefaultUnitSeparator_Positional)
        }

        object Hours {
            fun full(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Hours_Full, quantity)

            fun brief(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Hours_Brief, quantity)
        }

        object Minutes {
            fun full(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Minutes_Full, quantity)

            fun brief(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Minutes_Brief, quantity)
        }

        object Seconds {
            fun full(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Seconds_Full, quantity)

            fun brief(quantity: Int) = StringResource.forPluralId(R.plurals.DurationFormatter_Seconds_Brief, quantity)
        }
    }

    object ExerciseIntensity {
        inline val light get() = StringResource.forId(R.string.ExerciseIntensity_Light)

        inline val moderate get() = StringResource.forId(R.string.ExerciseIntensity_Moderate)

        inline val vigorous get() = StringResource.forId(R.string.ExerciseIntensity_Vigorous)
    }

    object ExerciseSkipReason {
        inline val forgot get() = StringResource.forId(R.string.ExerciseSkipReason_Forgot)

        inline val notEnoughTime get() = StringResource.forId(R.string.ExerciseSkipReason_NotEnoughTime)

        inline val inconvenient get() = StringResource.forId(R.string.ExerciseSkipReason_Inconvenient)

        inline val notInTheMood get() = StringResource.forId(R.string.ExerciseSkipReason_NotInTheMood)

        inline val tooTired get() = StringResource.forId(R.string.ExerciseSkipReason_TooTired)

        inline val tooHard get() = StringResource.forId(R.string.ExerciseSkipReason_TooHard)

        inline val tooExpensive get() = StringResource.forId(R.string.ExerciseSkipReason_TooExpensive)

        inline val tooPainful get() = StringResource.forId(R.string.ExerciseSkipReason_TooPainful)

        inline val afraidOfInjury get() = StringResource.forId(R.string.ExerciseSkipReason_AfraidOfInjury)

        inline val other get() = StringResource.forId(R.string.ExerciseSkipReason_Other)
    }

    object ExerciseType {
        inline val strength get() = StringResource.forId(R.string.ExerciseType_Strength)

        inline val stretch get() = StringResource.forId(R.string.ExerciseType_Stretch)

        inline val pain get() = StringResource.forId(R.string.ExerciseType_Pain)

        inline val cardio get() = StringResource.forId(R.string.ExerciseType_Cardio)

        inline val mindfulness get() = StringResource.forId(R.string.ExerciseType_Mindfulness)

        /**
         * These plural-style labels sit beside the singular ones above. Each one has its own
         * resource, so renaming one does not change the other.
         */
        inline val strengthExercises get() = StringResource.forId(R.string.ExerciseType_StrengthExercises)

        inline val stretchExercises get() = StringResource.forId(R.string.ExerciseType_StretchExercises)

        inline val painExercises get() = StringResource.forId(R.string.ExerciseType_PainExercises)

        inline val cardioExercises get() = StringResource.forId(R.string.ExerciseType_CardioExercises)

        inline val mindfulnessExercises get() = StringResource.forId(R.string.ExerciseType_MindfulnessExercises)
    }

    object FailedTaskUpdates {
        inline val title get() = StringResource.forId(R.string.FailedTaskUpdates_Title)

        inline val header get() = StringResource.forId(R.string.FailedTaskUpdates_Header)

        inline val noContent get() = StringResource.forId(R.string.FailedTaskUpdates_NoContent)

        /**
         * This nested Button is separate from Feeding.Edit.Button and GoalReview.Button. Each is
         * reached only through its parent object.
         */
        object Button {
            inline val createTicket get() = StringResource.forId(R.string.FailedTaskUpdates_Button_CreateTicket)

            inline val dismiss get() = StringResource.forId(R.string.FailedTaskUpdates_Button_Dismiss)
        }
    }

    object Feeding {
        inline val volume get() = StringResource.forId(R.string.Feeding_Volume)

        inline val duration get() = StringResource.forId(R.string.Feeding_Duration)

        inline val tubeFeeding get() = StringResource.forId(R.string.Feeding_TubeFeeding)

        inline val bottleFeeding get() = StringResource.forId(R.string.Feeding_BottleFeeding)

        inline val leftDuration get() = StringResource.forId(R.string.Feeding_LeftDuration)

        inline val rightDuration get() = StringResource.forId(R.string.Feeding_RightDuration)

        inline val leftBreast get() = StringResource.forId(R.string.Feeding_LeftBreast)

        inline val rightBreast get() = StringResource.forId(R.string.Feeding_RightBreast)

        object Edit {
            inline val startingDate get() = StringResource.forId(R.string.Feeding_Edit_StartingDate)

            inline val calories get() = StringResource.forId(R.string.Feeding_Edit_Calories)

            inline val scheduleHelp get() = StringResource.forId(R.string.Feeding_Edit_ScheduleHelp)

            inline val typeChanged get() = StringResource.forId(R.string.Feeding_Edit_TypeChanged)

            inline val confirmDiscontinue get() = StringResource.forId(R.string.Feeding_Edit_ConfirmDiscontinue)

            object Button {
                inline val discontinue get() = StringResource.forId(R.string.Feeding_Edit_Button_Discontinue)
            }

            // Inside Edit, an unqualified Error means this object, not kotlin.Error. Refer to the
            // standard class as kotlin.Error here.
            object Error {
                inline val timeInUse get() = StringResource.forId(R.string.Feeding_Edit_Error_TimeInUse)

                inline val save get() = StringResource.forId(R.string.Feeding_Edit_Error_Save)
            }

            object FeedingAmount {
                inline val label get() = StringResource.forId(R.string.Feeding_Edit_FeedingAmount_Label)

                inline val placeholder get() = StringResource.forId(R.string.Feeding_Edit_FeedingAmount_Placeholder)
            }

            object Section {
                inline val configuration get() = StringResource.forId(R.string.Feeding_Edit_Section_Configuration)

                inline val details get() = StringResource.forId(R.string.Feeding_Edit_Section_Details)

                inline val schedule get() = StringResource.forId(R.string.Feeding_Edit_Section_Schedule)
            }

            object Time {
                inline val title get() = StringResource.forId(R.string.Feeding_Edit_Time_Title)

                inline val start get() = StringResource.forId(R.string.Feeding_Edit_Time_Start)

                inline val duration get() = StringResource.forId(R.string.Feeding_Edit_Time_Duration)
            }

            object Title {
                inline val view get() = StringResource.forId(R.string.Feeding_Edit_Title_View)

                /**
                 * new is not a reserved word in Kotlin, so it works as a property name and callers
                 * need no backticks.
                 */
                inline val new get() = StringResource.forId(R.string.Feeding_Edit_Title_New)

                inline val edit get() = StringResource.forId(R.string.Feeding_Edit_Title_Edit)
            }

            object TubeFlushAmount {
                inline val label get() = StringResource.forId(R.string.Feeding_Edit_TubeFlushAmount_Label)

                inline val help get() = StringResource.forId(R.string.Feeding_Edit_TubeFlushAmount_Help)
            }

            object Type {
                inline val question get() = StringResource.forId(R.string.Feeding_Edit_Type_Question)

                inline val help get() = StringResource.forId(R.string.Feeding_Edit_Type_Help)
            }

            // Inside Edit, this object shadows kotlin.Unit. Code added in Edit that needs the Unit
            // type must write kotlin.Unit.
            object Unit {
                inline val volume get() = StringResource.forId(R.string.Feeding_Edit_Unit_Volume)

                inline val calories get() = StringResource.forId(R.string.Feeding_Edit_Unit_Calories)
            }
        }

        /**
         * Inside Feeding, this object shadows kotlin.collections.List. A list type declared within
         * Feeding must be fully qualified.
         */
        object List {
            inline val addFeeding get() = StringResource.forId(R.string.Feeding_List_AddFeeding)

            object AddedFeeding {
                inline val title get() = StringResource.forId(R.string.Feeding_List_AddedFeeding_Title)

                inline val message get() = StringResource.forId(R.string.Feeding_List_AddedFeeding_Message)
            }

            object Filter {
                inline val active get() = StringResource.forId(R.string.Feeding_List_Filter_Active)

                inline val past get() = StringResource.forId(R.string.Feeding_List_Filter_Past)
            }

            object Title {
                inline val myChild get() = StringResource.forId(R.string.Feeding_List_Title_MyChild)

                inline val daily get() = StringResource.forId(R.string.Feeding_List_Title_Daily)
            }
        }
    }

    object FeedingSkipReason {
        inline val forgot get() = StringResource.forId(R.string.FeedingSkipReason_Forgot)

        inline val childVomited get() = StringResource.forId(R.string.FeedingSkipReason_ChildVomited)

        inline val traveling get() = StringResource.forId(R.string.FeedingSkipReason_Traveling)

        inline val other get() = StringResource.forId(R.string.FeedingSkipReason_Other)
    }

    object FeedingType {
        inline val individual get() = StringResource.forId(R.string.FeedingType_Individual)

        inline val continuous get() = StringResource.forId(R.string.FeedingType_Continuous)
    }

    object Food {
        inline val quantity get() = StringResource.forId(R.string.Food_Quantity)

        inline val portion get() = StringResource.forId(R.string.Food_Portion)

        inline val nutritionalDetails get() = StringResource.forId(R.string.Food_NutritionalDetails)

        object Search {
            inline val startTyping get() = StringResource.forId(R.string.Food_Search_StartTyping)

            inline val startTypingOrRecents get() = StringResource.forId(R.string.Food_Search_StartTypingOrRecents)

            inline val empty get() = StringResource.forId(R.string.Food_Search_Empty)

            inline val error get() = StringResource.forId(R.string.Food_Search_Error)

            object Section {
                inline val common get() = StringResource.forId(R.string.Food_Search_Section_Common)

                inline val branded get() = StringResource.forId(R.string.Food_Search_Section_Branded)
            }
        }
    }

    object FoodType {
        inline val meal get() = StringResource.forId(R.string.FoodType_Meal)

        inline val snack get() = StringResource.forId(R.string.FoodType_Snack)

        inline val drink get() = StringResource.forId(R.string.FoodType_Drink)
    }

    object Gender {
        inline val male get() = StringResource.forId(R.string.Gender_Male)

        inline val female get() = StringResource.forId(R.string.Gender_Female)

        inline val other get() = StringResource.forId(R.string.Gender_Other)

        inline val preferNotToSay get() = StringResource.forId(R.string.Gender_PreferNotToSay)
    }

    object GoalReview {
        inline val title get() = StringResource.forId(R.string.GoalReview_Title)

        /**
         * Both numbers go to forId in this order, so swapping the arguments swaps them in the
         * formatted text. Unlike the inline getters, this is a plain function that builds a new
         * call on every use.
         */
        fun count(first: Int, second: Int) = StringResource.forId(R.string.GoalReview_Count, first, second)

        object Button {
            inline val seeNext get() = StringResource.forId(R.string.GoalReview_Button_SeeNext)
        }
    }

    /**
     * Only the text entries are defined here. Nothing in this object requests or checks
     * authorization.
     */
    object HealthKit {
        object Authorization {
            inline val title get() = StringResource.forId(R.string.HealthKit_Authorization_Title)

            inline val info get() = StringResource.forId(R.string.HealthKit_Authorization_Info)

            inline val prompt get() = StringResource.forId(R.string.HealthKit_Authorization_Prompt)

            inline val alreadyGranted get() = StringResource.forId(R.string.HealthKit_Authorization_AlreadyGranted)

            object Error {
                inline val notGranted get() = StringResource.forId(R.string.HealthKit_Authorization_Error_NotGranted)

                inline val generic get() = StringResource.forId(R.string.HealthKit_Authorization_Error_Generic)
            }

            object Notification {
                inline val title get() = StringResource.forId(R.string.HealthKit_Authorization_Notification_Title)

                inline val text get() = StringResource.forId(R.string.HealthKit_Authorization_Notification_Text)
            }
        }
    }

    object HeartRhythm {
        inline val normal get() = StringResource.forId(R.string.HeartRhythm_Normal)

        inline val irregular get() = StringResource.forId(R.string.HeartRhythm_Irregular)
    }

    object History {
        inline val title get() = StringResource.forId(R.string.History_Title)
    }
}
