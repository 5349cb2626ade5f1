/*
 * Describes the visual resources history screens draw with, split into images, colors and
 * typography, each a nested interface that an implementation fills in. Most entries are fixed
 * properties. A few are functions that pick a resource from an argument: an exercise type, a
 * tacrolimus level or a requested palette size. Typography entries are plain Int values rather
 * than resource wrapper types.
 */
package health.pattern.mobile.core.feature.history.resource

import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.data.TacrolimusLevel
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource

interface HistoryTheme {
    val images: Images
    val colors: Colors
    val typography: Typography

    interface Images {
        val tagIconMedicine: ImageResource
        val tagIconInsulin: ImageResource
        val tagIconExercise: ImageResource
        val statusArrowUp: ImageResource
        val statusArrowDown: ImageResource
        val icons: Icons

        interface Icons {
            /**
             * Picks the icon from the exercise type instead of holding one fixed image; the
             * non-null return type means an implementation must return some ImageResource for any
             * type it is given.
             */
            fun exercise(type: ExerciseType): ImageResource
            val bloodGlucose: ImageResource
            val heartRate: ImageResource
            val tacrolimusLevel: ImageResource
            val medications: ImageResource
            val workout: ImageResource
            val journal: ImageResource
            val feeding: ImageResource
            val sleepTime: ImageResource
            val sleepDuration: ImageResource
            val pain: ImageResource
            val survey: ImageResource
            val foodLog: ImageResource
            val nutritionalInformation: ImageResource
            val viewContent: ImageResource
            val meditation: ImageResource
            val steps: ImageResource
            val weight: ImageResource
            val bloodPressure: ImageResource
            val bodyTemperature: ImageResource
            val abbottDailyActivity: ImageResource
            val spO2: ImageResource
            val fluidIntake: ImageResource
            val sleepRegularity: ImageResource
            val ecg: ImageResource
            val afib: ImageResource
        }
    }

    interface Colors {
        /**
         * The background depends on the level passed in, and the non-null return type means each
         * TacrolimusLevel value has to resolve to a color.
         */
        fun tacrolimusLevelBackground(level: TacrolimusLevel): ColorResource
        val badgeLevelNeutral: ColorResource
        val badgeLevel4: ColorResource
        val badgeLevel5: ColorResource
        val badgeLevel6: ColorResource
        val taskUpcoming: ColorResource
        val taskFailed: ColorResource
        val taskCompleted: ColorResource
        val taskAtRisk: ColorResource
        val statusArrowWorse: ColorResource
        val statusArrowBetter: ColorResource
        val onPrimarySurfaceEmphasisHigh: ColorResource
        val chart: Chart

        interface Chart {
            val dataSetAverage: ColorResource
            val dataSetDefaultHighlighted: ColorResource
            val dataSetDefault: ColorResource
            val dataSetDisabled: ColorResource

            val dataSet1: ColorResource
            val dataSet2: ColorResource
            val dataSet3: ColorResource
            val dataSet4: ColorResource

            /**
             * Sizes the returned list from maxColors; how many colors actually come back, and what
             * happens for zero or negative values, depends on the implementation.
             */
            fun surveyColors(maxColors: Int): List<ColorResource>
        }
    }

    /**
     * Entries are plain Int values, not wrapped resources, so the compiler cannot tell them apart
     * from any other Int.
     */
    interface Typography {
        val card: Card
        val data: Data

        interface Card {
            val primaryData: Int
            val primaryDataEmphasized: Int
            val secondaryData: Int
            val secondaryDataEmphasized: Int
        }

        interface Data {
            val header: Int
            val headerEmphasized: Int
            val rowTitle: Int
            val rowTitleEmphasized: Int
            val rowData: Int
            val rowDataEmphasized: Int
            val rowDataMissed: Int
            val journalHeaderDay: Int
            val journalHeaderDate: Int
            val journalRowTime: Int
            val journalRowMissed: Int
        }
    }
}
