/*
 * Declares the colors, images and typography that history screens draw with, split into Colors,
 * Images and Typography and reached through the three top-level properties. Colors and images are
 * ColorResource and ImageResource values, while typography entries are plain Ints. Most members
 * are fixed; the functions pick a resource from model input, such as a tacrolimus level, an
 * exercise type or a requested color count.
 */
package health.pattern.mobile.core.history.resource

import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.data.TacrolimusLevel
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource

interface HistoryTheme {
    val colors: Colors
    val images: Images
    val typography: Typography

    interface Colors {
        val onPrimarySurfaceEmphasisHigh: ColorResource
        val taskCompleted: ColorResource
        val taskUpcoming: ColorResource
        val taskFailed: ColorResource
        val taskAtRisk: ColorResource
        /**
         * These colors name better or worse, while the Images arrows name up or down, so the
         * caller chooses meaning and direction separately.
         */
        val statusArrowBetter: ColorResource
        val statusArrowWorse: ColorResource
        /**
         * Only levels 4, 5 and 6 have their own badge colors here, plus badgeLevelNeutral.
         */
        val badgeLevelNeutral: ColorResource
        val badgeLevel4: ColorResource
        val badgeLevel5: ColorResource
        val badgeLevel6: ColorResource
        val chart: Chart
        /**
         * Picks a background from the model's TacrolimusLevel. The import works unqualified here
         * because HistoryTheme has no nested type of that name, unlike HistoryStrings.
         */
        fun tacrolimusLevelBackground(level: TacrolimusLevel): ColorResource

        interface Chart {
            val dataSet1: ColorResource
            val dataSet2: ColorResource
            val dataSet3: ColorResource
            val dataSet4: ColorResource
            val dataSetAverage: ColorResource
            val dataSetDefault: ColorResource
            val dataSetDefaultHighlighted: ColorResource
            val dataSetDisabled: ColorResource
            /**
             * Returns a List for a caller-given maxColors. Nothing here fixes the length for zero,
             * negative or large values, so callers should read the returned size rather than
             * assume it.
             */
            fun surveyColors(maxColors: Int): List<ColorResource>
        }
    }

    interface Images {
        val statusArrowUp: ImageResource
        val statusArrowDown: ImageResource
        val tagIconExercise: ImageResource
        val tagIconInsulin: ImageResource
        val tagIconMedicine: ImageResource
        val icons: Icons

        interface Icons {
            // --- Top-level history detail icons ---
            val workout: ImageResource
            val foodLog: ImageResource
            val nutritionalInformation: ImageResource
            val fluidIntake: ImageResource
            val bloodGlucose: ImageResource
            val meditation: ImageResource
            val survey: ImageResource
            val weight: ImageResource
            val ecg: ImageResource
            val afib: ImageResource
            val steps: ImageResource
            val tacrolimusLevel: ImageResource
            val feeding: ImageResource
            val bloodPressure: ImageResource
            val bodyTemperature: ImageResource
            val heartRate: ImageResource
            val spO2: ImageResource
            val medications: ImageResource
            val pain: ImageResource
            val sleepDuration: ImageResource
            val sleepRegularity: ImageResource
            val sleepTime: ImageResource
            val abbottDailyActivity: ImageResource
            val journal: ImageResource
            val viewContent: ImageResource

            /**
             * Exercise icons come from this function, keyed by ExerciseType, rather than from one
             * property per type, matching HistoryStrings.Exercises.title.
             */
            fun exercise(type: ExerciseType): ImageResource
        }
    }

    interface Typography {
        val data: Data
        val card: Card

        /**
         * Entries are raw Int style identifiers, so any Int compiles where one is expected and the
         * type system cannot catch a mixed-up value.
         */
        interface Data {
            val rowData: Int
            val rowDataEmphasized: Int
            val rowDataMissed: Int
            val header: Int
            val headerEmphasized: Int
            val rowTitle: Int
            val rowTitleEmphasized: Int
            val journalHeaderDay: Int
            val journalHeaderDate: Int
            val journalRowTime: Int
            val journalRowMissed: Int
        }

        interface Card {
            val primaryData: Int
            val primaryDataEmphasized: Int
            val secondaryData: Int
            val secondaryDataEmphasized: Int
        }
    }
}
