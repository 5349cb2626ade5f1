package health.pattern.mobile.core.resource

/**
 * Each nested object path matches its resource key joined by underscores;
 * History.AfibBurden.getTitle reads History_AfibBurden_Title. Renaming a key in the resource files
 * means renaming the matching member here, or the R reference stops compiling.
 */
class Strings {
    /**
     * This top-level BodyTemperature is a different object from History.BodyTemperature. The two
     * point at separate keys, so text changed in one does not change in the other.
     */
    object BodyTemperature {
        fun getFever(): StringResource =
            StringResource.forId(R.string.BodyTemperature_Fever)
    }

    /**
     * History holds no members of its own. It only groups the nested objects, which are reached
     * without an instance, as Strings.History.AfibBurden.
     */
    class History {
        object AbbottDailyActivity {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_AbbottDailyActivity_Title)
        }

        object AfibBurden {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_AfibBurden_Title)

            fun getNoValue(): StringResource =
                StringResource.forId(R.string.History_AfibBurden_NoValue)

            /**
             * Both arguments are StringResource, so each one can itself be a formatted or
             * localized text. They fill the resource's placeholders in the order given, and the
             * count must match the placeholders the resource declares.
             */
            fun styledSummary(p1: StringResource, p2: StringResource): StringResource =
                StringResource.forId(R.string.History_AfibBurden_StyledSummary, p1, p2)

            /**
             * This uses a plain string resource rather than R.plurals, so the wording stays the
             * same whatever the count. p1 only fills the format placeholder. Compare
             * Meditation.sessionCount, which picks a plural form.
             */
            fun episodeCount(p1: Int): StringResource =
                StringResource.forId(R.string.History_AfibBurden_EpisodeCount, p1)
        }

        object AfibEpisodes {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_AfibEpisodes_Title)

            fun getSevenDayAverageDuration(): StringResource =
                StringResource.forId(R.string.History_AfibEpisodes_SevenDayAverageDuration)

            fun getSevenDayAverageHeartRate(): StringResource =
                StringResource.forId(R.string.History_AfibEpisodes_SevenDayAverageHeartRate)

            fun getThirtyDayAverageDuration(): StringResource =
                StringResource.forId(R.string.History_AfibEpisodes_ThirtyDayAverageDuration)

            fun getThirtyDayAverageHeartRate(): StringResource =
                StringResource.forId(R.string.History_AfibEpisodes_ThirtyDayAverageHeartRate)
        }

        object BloodGlucose {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_BloodGlucose_Title)
        }

        object BloodPressure {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_BloodPressure_Title)
        }

        object BodyTemperature {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_BodyTemperature_Title)
        }

        object Common {
            fun getSevenDayAverage(): StringResource =
                StringResource.forId(R.string.History_Common_SevenDayAverage)

            fun getSevenDayCount(): StringResource =
                StringResource.forId(R.string.History_Common_SevenDayCount)

            fun getSevenDayAdherence(): StringResource =
                StringResource.forId(R.string.History_Common_SevenDayAdherence)

            fun getThirtyDayAverage(): StringResource =
                StringResource.forId(R.string.History_Common_ThirtyDayAverage)

            fun getThirtyDayCount(): StringResource =
                StringResource.forId(R.string.History_Common_ThirtyDayCount)

            fun getPreviousSevenDays(): StringResource =
                StringResource.forId(R.string.History_Common_PreviousSevenDays)

            fun getLastSevenDays(): StringResource =
                StringResource.forId(R.string.History_Common_LastSevenDays)

            fun getLastThirtyDays(): StringResource =
                StringResource.forId(R.string.History_Common_LastThirtyDays)

            fun getLastFortyFiveDays(): StringResource =
                StringResource.forId(R.string.History_Common_LastFortyFiveDays)

            fun getLastNinetyDays(): StringResource =
                StringResource.forId(R.string.History_Common_LastNinetyDays)

            fun getThisWeek(): StringResource =
                StringResource.forId(R.string.History_Common_ThisWeek)

            fun getTapToSee(): StringResource =
                StringResource.forId(R.string.History_Common_TapToSee)

            fun getViewDetails(): StringResource =
                StringResource.forId(R.string.History_Common_ViewDetails)

            fun getCompleted(): StringResource =
                StringResource.forId(R.string.History_Common_Completed)

            fun getProcessing(): StringResource =
                StringResource.forId(R.string.History_Common_Processing)

            fun getEmpty(): StringResource =
                StringResource.forId(R.string.History_Common_Empty)

            fun getError(): StringResource =
                StringResource.forId(R.string.History_Common_Error)

            fun getAverage(): StringResource =
                StringResource.forId(R.string.History_Common_Average)

            fun getMax(): StringResource =
                StringResource.forId(R.string.History_Common_Max)

            /**
             * The argument is a StringResource rather than a raw number, so the caller formats the
             * value, for example with its unit, before it is placed in the text.
             */
            fun sevenDayAverageDetail(p1: StringResource): StringResource =
                StringResource.forId(R.string.History_Common_SevenDayAverageDetail, p1)

            fun thirtyDayAverageDetail(p1: StringResource): StringResource =
                StringResource.forId(R.string.History_Common_ThirtyDayAverageDetail, p1)

            /**
             * p1 is the already formatted time text that fills the single placeholder of
             * History_Common_Updated.
             */
            fun updated(p1: StringResource): StringResource =
                StringResource.forId(R.string.History_Common_Updated, p1)

            object Chart {
                object Info {
                    fun getAverage(): StringResource =
                        StringResource.forId(R.string.History_Common_Chart_Info_Average)

                    fun getDailyAverage(): StringResource =
                        StringResource.forId(R.string.History_Common_Chart_Info_DailyAverage)

                    fun getNightlyAverage(): StringResource =
                        StringResource.forId(R.string.History_Common_Chart_Info_NightlyAverage)

                    fun getMin(): StringResource =
                        StringResource.forId(R.string.History_Common_Chart_Info_Min)

                    fun getSevenDayMin(): StringResource =
                        StringResource.forId(R.string.History_Common_Chart_Info_SevenDayMin)

                    fun getThirtyDayMin(): StringResource =
                        StringResource.forId(R.string.History_Common_Chart_Info_ThirtyDayMin)

                    fun getSevenDayMax(): StringResource =
                        StringResource.forId(R.string.History_Common_Chart_Info_SevenDayMax)

                    fun getThirtyDayMax(): StringResource =
                        StringResource.forId(R.string.History_Common_Chart_Info_ThirtyDayMax)
                }
            }

            object DateRange {
                fun getOneDay(): StringResource =
                    StringResource.forId(R.string.History_Common_DateRange_OneDay)

                fun getSevenDays(): StringResource =
                    StringResource.forId(R.string.History_Common_DateRange_SevenDays)

                fun getThirtyDays(): StringResource =
                    StringResource.forId(R.string.History_Common_DateRange_ThirtyDays)

                fun getFortyFiveDays(): StringResource =
                    StringResource.forId(R.string.History_Common_DateRange_FortyFiveDays)

                fun getNinetyDays(): StringResource =
                    StringResource.forId(R.string.History_Common_DateRange_NinetyDays)
            }

            /**
             * The styled and plain variants are separate keys that take the same kinds of
             * arguments. Pick the one whose placeholder order the caller follows: p1, p2, p3 map
             * to the resource's placeholders in that order.
             */
            object Summary {
                fun styledMinMaxAvg(p1: StringResource, p2: StringResource, p3: StringResource): StringResource =
                    StringResource.forId(R.string.History_Common_Summary_StyledMinMaxAvg, p1, p2, p3)

                fun styledMinMax(p1: StringResource, p2: StringResource): StringResource =
                    StringResource.forId(R.string.History_Common_Summary_StyledMinMax, p1, p2)

                fun styledAvg(p1: StringResource): StringResource =
                    StringResource.forId(R.string.History_Common_Summary_StyledAvg, p1)

                /**
                 * The argument order here can differ from styledMinMaxAvg even though both take
                 * three values. Check the resource text before swapping one call for the other.
                 */
                fun avgMinMax(p1: StringResource, p2: StringResource, p3: StringResource): StringResource =
                    StringResource.forId(R.string.History_Common_Summary_AvgMinMax, p1, p2, p3)

                fun minMax(p1: StringResource, p2: StringResource): StringResource =
                    StringResource.forId(R.string.History_Common_Summary_MinMax, p1, p2)
            }
        }

        object CompletedTasks {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_CompletedTasks_Title)
        }

        object Ecg {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_Ecg_Title)
        }

        object Exercises {
            object Chart {
                fun getTitle(): StringResource =
                    StringResource.forId(R.string.History_Exercises_Chart_Title)
            }
        }

        object Feeding {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_Feeding_Title)

            object Summary {
                // The two-argument and four-argument forms are separate resources. Use the
                // four-argument form only when all four values are at hand, since every
                // placeholder must be filled.
                fun tubeAndBottle(p1: StringResource, p2: StringResource): StringResource =
                    StringResource.forId(R.string.History_Feeding_Summary_TubeAndBottle, p1, p2)

                fun tubeBottleAndBreasts(
                    p1: StringResource,
                    p2: StringResource,
                    p3: StringResource,
                    p4: StringResource,
                ): StringResource =
                    StringResource.forId(R.string.History_Feeding_Summary_TubeBottleAndBreasts, p1, p2, p3, p4)
            }
        }

        object FluidIntake {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_FluidIntake_Title)
        }

        object FoodLog {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_FoodLog_Title)
        }

        object HeartRate {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_HeartRate_Title)
        }

        object Journal {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_Journal_Title)

            fun getLatestEntry(): StringResource =
                StringResource.forId(R.string.History_Journal_LatestEntry)

            fun getPeriod(): StringResource =
                StringResource.forId(R.string.History_Journal_Period)

            /**
             * Journal has its own key for this label instead of History.Common.getLastThirtyDays,
             * so the Journal text can be worded apart from the shared one.
             */
            fun getLastThirtyDays(): StringResource =
                StringResource.forId(R.string.History_Journal_LastThirtyDays)
        }

        object Medications {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_Medications_Title)

            fun getDetailsTitle(): StringResource =
                StringResource.forId(R.string.History_Medications_DetailsTitle)
        }

        object Meditation {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_Meditation_Title)

            fun getSevenDayTotal(): StringResource =
                StringResource.forId(R.string.History_Meditation_SevenDayTotal)

            fun getLessThanOneMinute(): StringResource =
                StringResource.forId(R.string.History_Meditation_LessThanOneMinute)

            /**
             * p1 is passed twice. The same count both selects the plural form, for example "1
             * session" against "3 sessions", and fills the number placeholder. Passing different
             * values would let the wording disagree with the number shown.
             */
            fun sessionCount(p1: Int): StringResource =
                StringResource.forPluralId(R.plurals.History_Meditation_SessionCount, p1, p1)
        }

        object NutritionalInformation {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_NutritionalInformation_Title)

            fun getSelectedNutrient(): StringResource =
                StringResource.forId(R.string.History_NutritionalInformation_SelectedNutrient)
        }

        object Pain {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_Pain_Title)
        }

        object SleepDuration {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_SleepDuration_Title)

            fun getLastNight(): StringResource =
                StringResource.forId(R.string.History_SleepDuration_LastNight)
        }

        object SleepRegularity {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_SleepRegularity_Title)

            fun getDetailsTitle(): StringResource =
                StringResource.forId(R.string.History_SleepRegularity_DetailsTitle)

            fun getPreviousWeeklyScore(): StringResource =
                StringResource.forId(R.string.History_SleepRegularity_PreviousWeeklyScore)

            fun getWeeklyScores(): StringResource =
                StringResource.forId(R.string.History_SleepRegularity_WeeklyScores)

            fun getInfo(): StringResource =
                StringResource.forId(R.string.History_SleepRegularity_Info)

            /**
             * This is separate from History.Common.getLastFortyFiveDays. Changing the shared label
             * does not change what Sleep Regularity shows.
             */
            fun getLastFortyFiveDays(): StringResource =
                StringResource.forId(R.string.History_SleepRegularity_LastFortyFiveDays)
        }

        object SleepTime {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_SleepTime_Title)

            fun getDetailsTitle(): StringResource =
                StringResource.forId(R.string.History_SleepTime_DetailsTitle)

            fun getMetGoal(): StringResource =
                StringResource.forId(R.string.History_SleepTime_MetGoal)

            /**
             * p1 is the formatted difference text for the placeholder in
             * History_SleepTime_DifferenceFromGoal.
             */
            fun differenceFromGoal(p1: StringResource): StringResource =
                StringResource.forId(R.string.History_SleepTime_DifferenceFromGoal, p1)

            /**
             * Legend and Title hold separate Wake and Bed keys, and TimeSelector holds a third
             * pair. Each pair can be worded to fit where it appears on screen.
             */
            object Chart {
                object Legend {
                    fun getWake(): StringResource =
                        StringResource.forId(R.string.History_SleepTime_Chart_Legend_Wake)

                    fun getBed(): StringResource =
                        StringResource.forId(R.string.History_SleepTime_Chart_Legend_Bed)
                }

                object Title {
                    fun getWake(): StringResource =
                        StringResource.forId(R.string.History_SleepTime_Chart_Title_Wake)

                    fun getBed(): StringResource =
                        StringResource.forId(R.string.History_SleepTime_Chart_Title_Bed)
                }
            }

            object TimeSelector {
                fun getWake(): StringResource =
                    StringResource.forId(R.string.History_SleepTime_TimeSelector_Wake)

                fun getBed(): StringResource =
                    StringResource.forId(R.string.History_SleepTime_TimeSelector_Bed)
            }
        }

        object SpO2 {
            fun getTitle(): StringResource =
                StringResource.forId(R.string.History_SpO2_Title)

            object Chart {
                object Legend {
                    fun getThreshold(): StringResource =
                        StringResource.forId(R.string.History_SpO2_Chart_Legend_Threshold)
                }
            }
        }
    }
}
