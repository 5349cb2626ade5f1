package health.pattern.mobile.core.resource

/**
 * Every accessor reaches its id through nested objects alone, as in
 * Strings.Task.Exercise.Common.sets, so no Strings instance is ever needed. Each object path
 * mirrors its resource name with underscores between segments, so renaming either side means
 * renaming the other.
 */
class Strings {

    /**
     * This top-level BodyTemperature is a separate object from Task.BodyTemperature further down.
     * The two share a name but point at different ids.
     */
    object BodyTemperature {
        /**
         * A get() body rather than an initializer means forId runs on every read, not once when
         * the object is first loaded. The same pattern holds for every property below.
         */
        val fever: StringResource get() = StringResource.forId(R.string.BodyTemperature_Fever)
    }

    /**
     * The nested objects inside Task group strings by task kind. New task strings go in the object
     * whose name matches the leading segments of their resource id.
     */
    object Task {

        object Exercise {
            /**
             * Both integers go to forId in the order given. Which placeholder each one fills is
             * set by the format of Task_Exercise_Position, so swapping them swaps the displayed
             * numbers. For example, position(2, 5) passes 2 first and 5 second.
             */
            fun position(p1: Int, p2: Int): StringResource = StringResource.forId(R.string.Task_Exercise_Position, p1, p2)

            object AdditionalData {
                val howMany: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_HowMany)
                val notesPrompt: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_NotesPrompt)
                val setsRequired: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_SetsRequired)
                val repsRequired: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_RepsRequired)
                val intensityRequired: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_IntensityRequired)
                val durationRequired: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_DurationRequired)
                val heartRateRequired: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_HeartRateRequired)
                // The argument is itself a StringResource rather than plain text. A caller can
                // therefore nest one resource, such as a duration accessor, inside this message
                // before anything is resolved.
                fun maximumDurationExceeded(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Exercise_AdditionalData_MaximumDurationExceeded, p1)

                object Prompt {
                    val single: StringResource get() = StringResource.forId(R.string.Task_Exercise_AdditionalData_Prompt_Single)
                    // Prompt.single takes no argument, while multiple needs one. Callers must
                    // choose between them, since the two ids hold separate strings.
                    fun multiple(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Exercise_AdditionalData_Prompt_Multiple, p1)
                }
            }

            object BulkCompletion {
                val question: StringResource get() = StringResource.forId(R.string.Task_Exercise_BulkCompletion_Question)
                object Completed {
                    val all: StringResource get() = StringResource.forId(R.string.Task_Exercise_BulkCompletion_Completed_All)
                    val some: StringResource get() = StringResource.forId(R.string.Task_Exercise_BulkCompletion_Completed_Some)
                    val none: StringResource get() = StringResource.forId(R.string.Task_Exercise_BulkCompletion_Completed_None)
                }
            }

            object Common {
                val sets: StringResource get() = StringResource.forId(R.string.Task_Exercise_Common_Sets)
                val reps: StringResource get() = StringResource.forId(R.string.Task_Exercise_Common_Reps)
                val intensity: StringResource get() = StringResource.forId(R.string.Task_Exercise_Common_Intensity)
                val duration: StringResource get() = StringResource.forId(R.string.Task_Exercise_Common_Duration)
            }

            object EndTime {
                val record: StringResource get() = StringResource.forId(R.string.Task_Exercise_EndTime_Record)
                object Error {
                    val inFuture: StringResource get() = StringResource.forId(R.string.Task_Exercise_EndTime_Error_InFuture)
                    val beforeStartTime: StringResource get() = StringResource.forId(R.string.Task_Exercise_EndTime_Error_BeforeStartTime)
                }
            }

            object SkipReason {
                val question: StringResource get() = StringResource.forId(R.string.Task_Exercise_SkipReason_Question)
                val other: StringResource get() = StringResource.forId(R.string.Task_Exercise_SkipReason_Other)
            }

            object Instructions {
                fun personalNotes(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Exercise_Instructions_PersonalNotes, p1)
                fun instructions(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Exercise_Instructions_Instructions, p1)
                object Button {
                    val skip: StringResource get() = StringResource.forId(R.string.Task_Exercise_Instructions_Button_Skip)
                    val complete: StringResource get() = StringResource.forId(R.string.Task_Exercise_Instructions_Button_Complete)
                }
                object Error {
                    val image: StringResource get() = StringResource.forId(R.string.Task_Exercise_Instructions_Error_Image)
                }
            }

            object PartialCompletion {
                val question: StringResource get() = StringResource.forId(R.string.Task_Exercise_PartialCompletion_Question)
            }

            object Summary {
                val title: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Title)
                val listTitle: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_ListTitle)
                val recordStart: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_RecordStart)
                object Button {
                    val instructions: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Button_Instructions)
                    val instructionsSkip: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Button_InstructionsSkip)
                    val unspecifiedDidAll: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Button_UnspecifiedDidAll)
                    val unspecifiedSkippedAll: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Button_UnspecifiedSkippedAll)
                }
                object Error {
                    val startTimeInFuture: StringResource get() = StringResource.forId(R.string.Task_Exercise_Summary_Error_StartTimeInFuture)
                }
            }

            object Title {
                val complete: StringResource get() = StringResource.forId(R.string.Task_Exercise_Title_Complete)
                val viewSingle: StringResource get() = StringResource.forId(R.string.Task_Exercise_Title_ViewSingle)
            }
        }

        object Ecg {
            val instructions: StringResource get() = StringResource.forId(R.string.Task_Ecg_Instructions)
            val step1: StringResource get() = StringResource.forId(R.string.Task_Ecg_Step1)
            val step2: StringResource get() = StringResource.forId(R.string.Task_Ecg_Step2)
            val step3: StringResource get() = StringResource.forId(R.string.Task_Ecg_Step3)

            object Title {
                val take: StringResource get() = StringResource.forId(R.string.Task_Ecg_Title_Take)
                val upload: StringResource get() = StringResource.forId(R.string.Task_Ecg_Title_Upload)
            }

            object Button {
                val gotIt: StringResource get() = StringResource.forId(R.string.Task_Ecg_Button_GotIt)
            }

            object Error {
                val noTask: StringResource get() = StringResource.forId(R.string.Task_Ecg_Error_NoTask)
                val loadFile: StringResource get() = StringResource.forId(R.string.Task_Ecg_Error_LoadFile)
                val upload: StringResource get() = StringResource.forId(R.string.Task_Ecg_Error_Upload)
            }
        }

        object Checklist {
            val title: StringResource get() = StringResource.forId(R.string.Task_Checklist_Title)
            object Button {
                val addNotes: StringResource get() = StringResource.forId(R.string.Task_Checklist_Button_AddNotes)
            }
        }

        object Feeding {
            val typeQuestion: StringResource get() = StringResource.forId(R.string.Task_Feeding_TypeQuestion)
            val volume: StringResource get() = StringResource.forId(R.string.Task_Feeding_Volume)
            val skippedQuestion: StringResource get() = StringResource.forId(R.string.Task_Feeding_SkippedQuestion)
            val adhocQuestion: StringResource get() = StringResource.forId(R.string.Task_Feeding_AdhocQuestion)
            val tube: StringResource get() = StringResource.forId(R.string.Task_Feeding_Tube)
            val bottle: StringResource get() = StringResource.forId(R.string.Task_Feeding_Bottle)
            val breast: StringResource get() = StringResource.forId(R.string.Task_Feeding_Breast)

            /**
             * These three are distinct ids from tube, bottle and breast above. Swapping one for
             * its shorter counterpart changes the text shown even though the names look alike.
             */
            val tubeFeeding: StringResource get() = StringResource.forId(R.string.Task_Feeding_TubeFeeding)
            val bottleFeeding: StringResource get() = StringResource.forId(R.string.Task_Feeding_BottleFeeding)
            val breastFeeding: StringResource get() = StringResource.forId(R.string.Task_Feeding_BreastFeeding)

            fun tubeFlushAmount(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_TubeFlushAmount, p1)
            /**
             * The two arguments are passed in this order, so callers must keep p1 and p2 matching
             * the placeholder order of Task_Feeding_AmountConfirmation.
             */
            fun amountConfirmation(p1: StringResource, p2: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_AmountConfirmation, p1, p2)

            object Title {
                val generic: StringResource get() = StringResource.forId(R.string.Task_Feeding_Title_Generic)
                val individual: StringResource get() = StringResource.forId(R.string.Task_Feeding_Title_Individual)
                val continuous: StringResource get() = StringResource.forId(R.string.Task_Feeding_Title_Continuous)
            }
            /**
             * Type.individual and Type.continuous resolve to different ids from Title.individual
             * and Title.continuous. Each pair must be used for its own context.
             */
            object Type {
                val individual: StringResource get() = StringResource.forId(R.string.Task_Feeding_Type_Individual)
                val continuous: StringResource get() = StringResource.forId(R.string.Task_Feeding_Type_Continuous)
            }
            object Prompt {
                val details: StringResource get() = StringResource.forId(R.string.Task_Feeding_Prompt_Details)
                val volumeAndDuration: StringResource get() = StringResource.forId(R.string.Task_Feeding_Prompt_VolumeAndDuration)
            }
            object FeedingAmount {
                /**
                 * Label and value each take one nested resource and resolve separate ids. The same
                 * pattern holds for Calories below.
                 */
                fun label(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_FeedingAmount_Label, p1)
                fun value(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_FeedingAmount_Value, p1)
            }
            object Calories {
                fun label(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_Calories_Label, p1)
                fun value(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_Calories_Value, p1)
            }
            object Button {
                val skipped: StringResource get() = StringResource.forId(R.string.Task_Feeding_Button_Skipped)
                val clear: StringResource get() = StringResource.forId(R.string.Task_Feeding_Button_Clear)
            }

            object Notes {
                object Label {
                    /**
                     * Full and truncated receive the same argument but use separate ids. How much
                     * of the argument each one shows depends on its string, not on this code.
                     */
                    fun full(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_Notes_Label_Full, p1)
                    fun truncated(p1: StringResource): StringResource = StringResource.forId(R.string.Task_Feeding_Notes_Label_Truncated, p1)
                }
            }
        }

        object FluidIntake {
            val title: StringResource get() = StringResource.forId(R.string.Task_FluidIntake_Title)
        }

        /**
         * This is distinct from Strings.BodyTemperature at the top of the file. An accessor added
         * here is not reachable through the top-level object.
         */
        object BodyTemperature {
            val title: StringResource get() = StringResource.forId(R.string.Task_BodyTemperature_Title)
        }
    }
}
