/*
 * Provides the app's concrete implementation of the history library's theme interface. It supplies
 * text-appearance style ids, icon drawables and colors, grouped into nested anonymous objects that
 * mirror the interface's structure. Most icons reuse the drawable of a related TaskType through
 * the getImageResource extension, so history screens show the same icon as the matching task.
 * Plain vals are computed once, when the singleton is first initialized. The exercise,
 * surveyColors and tacrolimusLevelBackground functions compute their result on every call.
 */
package com.dranelio.pattern.core.history

import android.graphics.Color
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.backgroundColor
import com.dranelio.pattern.extension.cardIconResource
import com.dranelio.pattern.extension.getImageResource
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.data.TacrolimusLevel
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.history.resource.HistoryTheme as LibraryHistoryTheme

/**
 * As a Kotlin object, its properties and nested objects are built once, on first access, and then
 * shared by every caller of the library theme.
 */
object HistoryTheme : LibraryHistoryTheme {

    /**
     * Each value is an R.style resource id (an Int), not a resolved text appearance. Most base
     * styles are paired with an Emphasized variant, so a style change usually has to be made to
     * both.
     */
    override val typography: LibraryHistoryTheme.Typography = object : LibraryHistoryTheme.Typography {
        override val card: LibraryHistoryTheme.Typography.Card = object : LibraryHistoryTheme.Typography.Card {
            override val primaryData: Int = R.style.TextAppearance_Pattern_Card_PrimaryData
            override val primaryDataEmphasized: Int = R.style.TextAppearance_Pattern_Card_PrimaryData_Emphasized
            override val secondaryData: Int = R.style.TextAppearance_Pattern_Card_SecondaryData
            override val secondaryDataEmphasized: Int = R.style.TextAppearance_Pattern_Card_SecondaryData_Emphasized
        }

        // Styles for the detail rows and headers, with a separate journal group. rowDataMissed
        // points to the Row_Missed style rather than a Row_Data child.
        override val data: LibraryHistoryTheme.Typography.Data = object : LibraryHistoryTheme.Typography.Data {
            override val header: Int = R.style.TextAppearance_Pattern_HistoryDetails_Header
            override val headerEmphasized: Int = R.style.TextAppearance_Pattern_HistoryDetails_Header_Emphasized

            override val rowTitle: Int = R.style.TextAppearance_Pattern_HistoryDetails_Row_Title
            override val rowTitleEmphasized: Int = R.style.TextAppearance_Pattern_HistoryDetails_Row_Title_Emphasized
            override val rowData: Int = R.style.TextAppearance_Pattern_HistoryDetails_Row_Data
            override val rowDataEmphasized: Int = R.style.TextAppearance_Pattern_HistoryDetails_Row_Data_Emphasized
            override val rowDataMissed: Int = R.style.TextAppearance_Pattern_HistoryDetails_Row_Missed

            override val journalRowTime: Int = R.style.TextAppearance_Pattern_HistoryDetails_Journal_Row_Time
            override val journalRowMissed: Int = R.style.TextAppearance_Pattern_HistoryDetails_Journal_Row_Missed
            override val journalHeaderDate: Int = R.style.TextAppearance_Pattern_HistoryDetails_Journal_Header_Date
            override val journalHeaderDay: Int = R.style.TextAppearance_Pattern_HistoryDetails_Journal_Header_Date_Day
        }
    }

    /**
     * Each icon is wrapped with ImageResource.forDrawableId. Changing the image a TaskType maps to
     * through getImageResource also changes the icon shown here.
     */
    override val images: LibraryHistoryTheme.Images = object : LibraryHistoryTheme.Images {
        override val icons: LibraryHistoryTheme.Images.Icons = object : LibraryHistoryTheme.Images.Icons {
            override val afib: ImageResource = ImageResource.forDrawableId(TaskType.logAfibEpisode.getImageResource())
            override val weight: ImageResource = ImageResource.forDrawableId(TaskType.checkWeight.getImageResource())
            override val heartRate: ImageResource = ImageResource.forDrawableId(TaskType.checkHR.getImageResource())
            override val bloodPressure: ImageResource = ImageResource.forDrawableId(TaskType.checkBP.getImageResource())
            override val bloodGlucose: ImageResource = ImageResource.forDrawableId(TaskType.checkBG.getImageResource())
            override val sleepDuration: ImageResource = ImageResource.forDrawableId(TaskType.recordSleep.getImageResource())
            override val sleepTime: ImageResource = ImageResource.forDrawableId(TaskType.setSleepGoals.getImageResource())
            // Sleep regularity and pain reference drawables directly instead of going through a
            // TaskType.
            override val sleepRegularity: ImageResource = ImageResource.forDrawableId(R.drawable.tracker_sleep_regularity)
            override val medications: ImageResource = ImageResource.forDrawableId(TaskType.takeMultipleMeds.getImageResource())
            override val pain: ImageResource = ImageResource.forDrawableId(R.drawable.tracker_pain)
            override val steps: ImageResource = ImageResource.forDrawableId(TaskType.walkSteps.getImageResource())
            override val bodyTemperature: ImageResource = ImageResource.forDrawableId(TaskType.takeTemperature.getImageResource())
            override val ecg: ImageResource = ImageResource.forDrawableId(TaskType.takeECG.getImageResource())
            override val viewContent: ImageResource = ImageResource.forDrawableId(TaskType.viewContent.getImageResource())
            override val fluidIntake: ImageResource = ImageResource.forDrawableId(TaskType.recordFluidIntake.getImageResource())
            override val workout: ImageResource = ImageResource.forDrawableId(TaskType.logWorkout.getImageResource())
            override val tacrolimusLevel: ImageResource = ImageResource.forDrawableId(TaskType.checkTacrolimusLevel.getImageResource())
            override val journal: ImageResource = ImageResource.forDrawableId(TaskType.recordJournalEntry.getImageResource())
            override val foodLog: ImageResource = ImageResource.forDrawableId(TaskType.logFood.getImageResource())
            // Shares the logFood icon with foodLog, so the two look identical in history.
            override val nutritionalInformation: ImageResource = ImageResource.forDrawableId(TaskType.logFood.getImageResource())
            override val survey: ImageResource = ImageResource.forDrawableId(TaskType.takeSurvey.getImageResource())
            override val meditation: ImageResource = ImageResource.forDrawableId(TaskType.meditate.getImageResource())
            // Reuses the checkHR task icon, the same one heartRate uses.
            override val abbottDailyActivity: ImageResource = ImageResource.forDrawableId(TaskType.checkHR.getImageResource())
            override val spO2: ImageResource = ImageResource.forDrawableId(TaskType.checkSpO2.getImageResource())
            override val feeding: ImageResource = ImageResource.forDrawableId(TaskType.logFeeding.getImageResource())
            // Unlike the vals above, this builds a new ImageResource on each call, from the
            // ExerciseType's cardIconResource extension.
            override fun exercise(type: ExerciseType): ImageResource =
                ImageResource.forDrawableId(type.cardIconResource)
        }

        // The arrow icons carry no meaning of better or worse on their own. That meaning comes
        // from the statusArrowBetter and statusArrowWorse colors below.
        override val statusArrowUp: ImageResource = ImageResource.forDrawableId(R.drawable.ic_arrow_drop_up_black_24dp)
        override val statusArrowDown: ImageResource = ImageResource.forDrawableId(R.drawable.ic_arrow_drop_down_black_24dp)
        override val tagIconInsulin: ImageResource = ImageResource.forDrawableId(R.drawable.tag_icon_insulin)
        override val tagIconMedicine: ImageResource = ImageResource.forDrawableId(R.drawable.tag_icon_medicine)
        override val tagIconExercise: ImageResource = ImageResource.forDrawableId(R.drawable.tag_icon_exercise)
    }

    override val colors: LibraryHistoryTheme.Colors = object : LibraryHistoryTheme.Colors {
        override val chart: LibraryHistoryTheme.Colors.Chart = object : LibraryHistoryTheme.Colors.Chart {
            // Chart colors are resource ids, resolved by whoever consumes them.
            override val dataSet1: ColorResource = ColorResource.forId(R.color.chartDataSet1)
            override val dataSet2: ColorResource = ColorResource.forId(R.color.chartDataSet2)
            override val dataSet3: ColorResource = ColorResource.forId(R.color.chartDataSet3)
            override val dataSet4: ColorResource = ColorResource.forId(R.color.chartDataSet4)
            override val dataSetDefault: ColorResource = ColorResource.forId(R.color.chartDataSetDefault)
            override val dataSetDefaultHighlighted: ColorResource = ColorResource.forId(R.color.chartDataSetDefaultHighlighted)
            override val dataSetAverage: ColorResource = ColorResource.forId(R.color.chartDataSetAverage)
            override val dataSetDisabled: ColorResource = ColorResource.forId(R.color.chartDataSetDisabled)

            // Hues spread evenly around the color wheel, one per requested color
            override fun surveyColors(maxColors: Int): List<ColorResource> {
                // For index i from 1 to maxColors, the hue is 255/maxColors/256*360*i. With
                // maxColors = 4 this gives about 89.6, 179.3, 268.9 and 358.6 degrees. The 255/256
                // factor keeps the last hue just under 360. Without it, the last color would be
                // 360 degrees, which is the same red as hue 0. With maxColors = 1 the single hue
                // is about 358.6. A maxColors of zero or less gives an empty range and an empty
                // list.
                return (1..maxColors)
                    .map {
                        // Alpha 255 makes each color fully opaque, with full saturation and value
                        // 0.75. HSVToColor returns a packed ARGB Int, which is why it is wrapped
                        // with ColorResource.forColor rather than forId.
                        Color.HSVToColor(
                            255,
                            floatArrayOf(
                                255f / maxColors / 256f * 360f * it.toFloat(),
                                1f,
                                0.75f
                            )
                        )
                    }
                    .map { ColorResource.forColor(it) }
            }
        }

        override val onPrimarySurfaceEmphasisHigh: ColorResource = ColorResource.forId(R.color.color_on_primary_surface_emphasis_high)
        // The status arrows reuse the task-completed and task-failed colors. An improving value is
        // drawn like a completed task, and a worsening one like a failed task.
        override val statusArrowBetter: ColorResource = ColorResource.forId(R.color.taskCompleted)
        override val statusArrowWorse: ColorResource = ColorResource.forId(R.color.taskFailed)
        override val taskCompleted: ColorResource = ColorResource.forId(R.color.taskCompleted)
        override val taskAtRisk: ColorResource = ColorResource.forId(R.color.taskAtRisk)
        override val taskFailed: ColorResource = ColorResource.forId(R.color.taskFailed)
        override val taskUpcoming: ColorResource = ColorResource.forId(R.color.taskUpcoming)

        // Each badge level maps straight to its own color resource, with a separate neutral color.
        override val badgeLevel4: ColorResource = ColorResource.forId(R.color.badgeLevel4)
        override val badgeLevel5: ColorResource = ColorResource.forId(R.color.badgeLevel5)
        override val badgeLevel6: ColorResource = ColorResource.forId(R.color.badgeLevel6)
        override val badgeLevelNeutral: ColorResource = ColorResource.forId(R.color.badgeLevelNeutral)

        // Computed per call from the TacrolimusLevel backgroundColor extension. Adding a new level
        // therefore only requires that extension to cover it, not a change here.
        override fun tacrolimusLevelBackground(level: TacrolimusLevel): ColorResource =
            ColorResource.forId(level.backgroundColor)
    }
}
