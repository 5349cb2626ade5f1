package health.pattern.mobile.core.resource

/**
 * Nesting mirrors the resource id, so R.string.Task_HeartRate_Title is reached as
 * Strings.Task.HeartRate.title. A new entry should keep that path so the two stay easy to match.
 */
object Strings {

    object Task {

        object HeartRate {
            /**
             * These are getter-only properties with no backing field, so every read calls
             * StringResource.forId again. Nothing is cached on the object.
             */
            val title get() = StringResource.forId(R.string.Task_HeartRate_Title)
            val pulse get() = StringResource.forId(R.string.Task_HeartRate_Pulse)
            val timerInfo get() = StringResource.forId(R.string.Task_HeartRate_TimerInfo)
            val dashHint get() = StringResource.forId(R.string.Task_HeartRate_DashHint)
            val irregularPrompt get() = StringResource.forId(R.string.Task_HeartRate_IrregularPrompt)
            val logAfibEpisodePrompt
                get() = StringResource.forId(R.string.Task_HeartRate_LogAfibEpisodePrompt)

            object Error {
                // The bounds arrive as StringResource rather than numbers, so the caller decides
                // how they are formatted. They are passed in the order min, then max, and the
                // resource text must place its arguments in that order.
                fun range(min: StringResource, max: StringResource) =
                    StringResource.forId(R.string.Task_HeartRate_Error_Range, min, max)
            }

            object Button {
                val startTimer get() = StringResource.forId(R.string.Task_HeartRate_Button_StartTimer)
            }

            object Timer {
                val stop get() = StringResource.forId(R.string.Task_HeartRate_Timer_Stop)
                val findPulse get() = StringResource.forId(R.string.Task_HeartRate_Timer_FindPulse)
                val getReady get() = StringResource.forId(R.string.Task_HeartRate_Timer_GetReady)
                val startCounting
                    get() = StringResource.forId(R.string.Task_HeartRate_Timer_StartCounting)
                val beatCount get() = StringResource.forId(R.string.Task_HeartRate_Timer_BeatCount)
            }
        }

        object Journal {
            val textPlaceholder
                get() = StringResource.forId(R.string.Task_Journal_TextPlaceholder)

            object Title {
                val record get() = StringResource.forId(R.string.Task_Journal_Title_Record)
                val view get() = StringResource.forId(R.string.Task_Journal_Title_View)
            }

            object Validation {
                val title get() = StringResource.forId(R.string.Task_Journal_Validation_Title)
                val photoRequired
                    get() = StringResource.forId(R.string.Task_Journal_Validation_PhotoRequired)
                val textRequired
                    get() = StringResource.forId(R.string.Task_Journal_Validation_TextRequired)
                val somethingRequired
                    get() = StringResource.forId(R.string.Task_Journal_Validation_SomethingRequired)

                /**
                 * The detail is expected to be one of the Validation entries above, such as
                 * photoRequired, textRequired or somethingRequired. It is wrapped here as the
                 * single format argument.
                 */
                fun message(detail: StringResource) =
                    StringResource.forId(R.string.Task_Journal_Validation_Message, detail)
            }
        }

        object MedicalRecordRegistration {
            val title get() = StringResource.forId(R.string.Task_MedicalRecordRegistration_Title)
            val error get() = StringResource.forId(R.string.Task_MedicalRecordRegistration_Error)
        }

        object Medication {
            val title get() = StringResource.forId(R.string.Task_Medication_Title)
            val willTakeIt get() = StringResource.forId(R.string.Task_Medication_WillTakeIt)
            val tookIt get() = StringResource.forId(R.string.Task_Medication_TookIt)
            val tookAll get() = StringResource.forId(R.string.Task_Medication_TookAll)
            val tookSome get() = StringResource.forId(R.string.Task_Medication_TookSome)
            val skippedIt get() = StringResource.forId(R.string.Task_Medication_SkippedIt)
            val skippedAll get() = StringResource.forId(R.string.Task_Medication_SkippedAll)
            val whyQuestion get() = StringResource.forId(R.string.Task_Medication_WhyQuestion)
            val whichQuestion get() = StringResource.forId(R.string.Task_Medication_WhichQuestion)

            /**
             * Both arguments are raw Ints, for example step(2, 5) for the second of five. Nothing
             * here checks that current is within 1..total, so the caller must keep it in range.
             */
            fun step(current: Int, total: Int) =
                StringResource.forId(R.string.Task_Medication_Step, current, total)

            /**
             * The text is passed through as a StringResource. Its contents are resolved together
             * with this template, not flattened to a String here.
             */
            fun instructions(text: StringResource) =
                StringResource.forId(R.string.Task_Medication_Instructions, text)

            fun reason(reason: StringResource) =
                StringResource.forId(R.string.Task_Medication_Reason, reason)

            object IndicateSkipReason {
                val one get() = StringResource.forId(R.string.Task_Medication_IndicateSkipReason_One)
                val all get() = StringResource.forId(R.string.Task_Medication_IndicateSkipReason_All)
            }

            object Help {
                val add get() = StringResource.forId(R.string.Task_Medication_Help_Add)
                val prescription
                    get() = StringResource.forId(R.string.Task_Medication_Help_Prescription)
                val update get() = StringResource.forId(R.string.Task_Medication_Help_Update)
            }
        }

        object Meditation {
            val title get() = StringResource.forId(R.string.Task_Meditation_Title)
            val rest get() = StringResource.forId(R.string.Task_Meditation_Rest)

            object TimerMode {
                val prompt get() = StringResource.forId(R.string.Task_Meditation_TimerMode_Prompt)

                object Button {
                    val countDown
                        get() = StringResource.forId(R.string.Task_Meditation_TimerMode_Button_CountDown)
                    val countUp
                        get() = StringResource.forId(R.string.Task_Meditation_TimerMode_Button_CountUp)
                }
            }

            object TimerSetup {
                val meditationPrompt
                    get() = StringResource.forId(R.string.Task_Meditation_TimerSetup_MeditationPrompt)
                val restPrompt
                    get() = StringResource.forId(R.string.Task_Meditation_TimerSetup_RestPrompt)

                object Button {
                    val start get() = StringResource.forId(R.string.Task_Meditation_TimerSetup_Button_Start)
                }

                object Error {
                    val meditationDurationRequired
                        get() = StringResource.forId(R.string.Task_Meditation_TimerSetup_Error_MeditationDurationRequired)
                    val restDurationRequired
                        get() = StringResource.forId(R.string.Task_Meditation_TimerSetup_Error_RestDurationRequired)

                    /**
                     * The duration is already a StringResource, so any unit or rounding is chosen
                     * by the caller. This entry only supplies the message around it.
                     */
                    fun maxDuration(duration: StringResource) =
                        StringResource.forId(R.string.Task_Meditation_TimerSetup_Error_MaxDuration, duration)
                }
            }

            object Timer {

                object Button {
                    val end get() = StringResource.forId(R.string.Task_Meditation_Timer_Button_End)
                    val goToRest
                        get() = StringResource.forId(R.string.Task_Meditation_Timer_Button_GoToRest)
                    val endSession
                        get() = StringResource.forId(R.string.Task_Meditation_Timer_Button_EndSession)
                }
            }

            object EndSession {
                val title get() = StringResource.forId(R.string.Task_Meditation_EndSession_Title)
                val message get() = StringResource.forId(R.string.Task_Meditation_EndSession_Message)
            }

            object Notification {
                val reminder get() = StringResource.forId(R.string.Task_Meditation_Notification_Reminder)
                val targetReached
                    get() = StringResource.forId(R.string.Task_Meditation_Notification_TargetReached)
            }
        }

        object Mission {
            val prompt get() = StringResource.forId(R.string.Task_Mission_Prompt)

            /**
             * The topic is the only format argument. The same shape is used by selected with the
             * choice.
             */
            fun question(topic: StringResource) =
                StringResource.forId(R.string.Task_Mission_Question, topic)

            fun selected(choice: StringResource) =
                StringResource.forId(R.string.Task_Mission_Selected, choice)

            object Button {
                val willLater get() = StringResource.forId(R.string.Task_Mission_Button_WillLater)
                val learnMore get() = StringResource.forId(R.string.Task_Mission_Button_LearnMore)
                val dontLike get() = StringResource.forId(R.string.Task_Mission_Button_DontLike)
            }

            object Title {
                val select get() = StringResource.forId(R.string.Task_Mission_Title_Select)
                val complete get() = StringResource.forId(R.string.Task_Mission_Title_Complete)
                val confirm get() = StringResource.forId(R.string.Task_Mission_Title_Confirm)
            }
        }

        object FoodLog {

            object Button {
                val saveMeal get() = StringResource.forId(R.string.Task_FoodLog_Button_SaveMeal)
            }

            object Error {
                val save get() = StringResource.forId(R.string.Task_FoodLog_Error_Save)
            }

            object Food {
                val title get() = StringResource.forId(R.string.Task_FoodLog_Food_Title)
            }

            object Notes {
                val title get() = StringResource.forId(R.string.Task_FoodLog_Notes_Title)
                val placeholder
                    get() = StringResource.forId(R.string.Task_FoodLog_Notes_Placeholder)

                object Button {
                    val saveNotes
                        get() = StringResource.forId(R.string.Task_FoodLog_Notes_Button_SaveNotes)
                }
            }

            object Recipe {
                val title get() = StringResource.forId(R.string.Task_FoodLog_Recipe_Title)

                val servingsQuestion
                    get() = StringResource.forId(R.string.Task_FoodLog_Recipe_ServingsQuestion)
            }

            object Search {
                val title get() = StringResource.forId(R.string.Task_FoodLog_Search_Title)
                val recent get() = StringResource.forId(R.string.Task_FoodLog_Search_Recent)

                object Filter {
                    val foods get() = StringResource.forId(R.string.Task_FoodLog_Search_Filter_Foods)
                    val recipes
                        get() = StringResource.forId(R.string.Task_FoodLog_Search_Filter_Recipes)
                }
            }

            object Summary {

                object Title {
                    /**
                     * The trailing underscore is part of the name, and callers must use new_ as
                     * written. Like edit, it takes the title as its only format argument.
                     */
                    fun new_(title: StringResource) =
                        StringResource.forId(R.string.Task_FoodLog_Summary_Title_New, title)

                    fun edit(title: StringResource) =
                        StringResource.forId(R.string.Task_FoodLog_Summary_Title_Edit, title)
                }

                val addNotesOrPhoto
                    get() = StringResource.forId(R.string.Task_FoodLog_Summary_AddNotesOrPhoto)
                val addEntry get() = StringResource.forId(R.string.Task_FoodLog_Summary_AddEntry)

                object Date {
                    val today get() = StringResource.forId(R.string.Task_FoodLog_Summary_Date_Today)

                    val yesterday
                        get() = StringResource.forId(R.string.Task_FoodLog_Summary_Date_Yesterday)

                    val other get() = StringResource.forId(R.string.Task_FoodLog_Summary_Date_Other)

                    val otherDate
                        get() = StringResource.forId(R.string.Task_FoodLog_Summary_Date_OtherDate)
                }

                object Section {
                    val type get() = StringResource.forId(R.string.Task_FoodLog_Summary_Section_Type)

                    /**
                     * when is a Kotlin keyword, so the backticks are required for this property
                     * name. Callers must write `when` as well.
                     */
                    val`when`
                        get() = StringResource.forId(R.string.Task_FoodLog_Summary_Section_When)

                    val entries
                        get() = StringResource.forId(R.string.Task_FoodLog_Summary_Section_Entries)

                    val notes
                        get() = StringResource.forId(R.string.Task_FoodLog_Summary_Section_Notes)
                }
            }
        }

        object Notification {

            object Common {

                /**
                 * The arguments are passed in the order task, then date. Warning.body uses the
                 * same order, so the two templates can share one argument convention.
                 */
                fun deadline(task: StringResource, date: StringResource) =
                    StringResource.forId(R.string.Task_Notification_Common_Deadline, task, date)
            }

            object Reminder {
                val title get() = StringResource.forId(R.string.Task_Notification_Reminder_Title)

                /**
                 * The count is passed as a plain Int argument. A negative or zero value is not
                 * rejected here.
                 */
                fun body(count: Int) =
                    StringResource.forId(R.string.Task_Notification_Reminder_Body, count)
            }

            object Warning {
                val title get() = StringResource.forId(R.string.Task_Notification_Warning_Title)

                fun body(task: StringResource, date: StringResource) =
                    StringResource.forId(R.string.Task_Notification_Warning_Body, task, date)
            }

            object Failure {
                val title get() = StringResource.forId(R.string.Task_Notification_Failure_Title)

                /**
                 * Three forms exist for failure bodies: single names one task, multipleSummary
                 * takes only a count, and multipleCoalesced names two tasks. Choosing between them
                 * is left to the caller. multipleHeader takes no arguments and carries no count.
                 */
                object Body {

                    fun single(task: StringResource) =
                        StringResource.forId(R.string.Task_Notification_Failure_Body_Single, task)

                    val multipleHeader
                        get() = StringResource.forId(R.string.Task_Notification_Failure_Body_MultipleHeader)

                    fun multipleSummary(count: Int) =
                        StringResource.forId(R.string.Task_Notification_Failure_Body_MultipleSummary, count)

                    // The arguments are passed in the order first, then second. Swapping them at
                    // the call site changes which task appears first in the text.
                    fun multipleCoalesced(first: StringResource, second: StringResource) =
                        StringResource.forId(
                            R.string.Task_Notification_Failure_Body_MultipleCoalesced,
                            first,
                            second,
                        )
                }
            }
        }
    }
}
