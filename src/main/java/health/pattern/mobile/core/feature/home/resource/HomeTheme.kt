/*
 * Declares the colors, images and text styles the home feature draws with, grouped into nested
 * Colors, Images and Typography interfaces reached through three top-level properties. Most
 * entries are fixed properties, while the functions pick a resource from a model value such as a
 * task type, tacrolimus level or message category. An implementation therefore has to map each of
 * those values to a resource. Typography nests further, from card down to message and
 * multiple-medication styles.
 */
package health.pattern.mobile.core.feature.home.resource

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.content.Content
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.data.TacrolimusLevel
import health.pattern.mobile.core.model.medication.HsDoseForm
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.message.MessageCategory
import health.pattern.mobile.core.model.survey.SurveyType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.DeclarativeTextStyle
import health.pattern.mobile.core.resource.ImageResource

import kotlin.Pair

interface HomeTheme {

    val colors: Colors

    interface Colors {

        val adHocIndicator: ColorResource

        val badgeLevel4: ColorResource
        val badgeLevel5: ColorResource
        val badgeLevel6: ColorResource
        val badgeLevelNeutral: ColorResource
        /**
         * Chooses the background from the given tacrolimus level rather than from a fixed property
         * like the badge levels above it.
         */
        fun tacrolimusLevelBackground(level: TacrolimusLevel): ColorResource

        val errorNoticeBackground: ColorResource
        val infoNoticeBackground: ColorResource

        val onPrimarySurfaceEmphasisHigh: ColorResource

        val statusArrowBetter: ColorResource
        val statusArrowWorse: ColorResource

        val taskAtRisk: ColorResource
        val taskCompleted: ColorResource
        val taskFailed: ColorResource
        val taskUpcoming: ColorResource
    }

    val images: Images

    interface Images {

        fun contentIcon(content: Content): ImageResource

        fun exerciseIcon(exerciseType: ExerciseType): ImageResource

        val adHocIndicator: ImageResource

        val statusDot: ImageResource

        fun surveyIcon(surveyType: SurveyType): ImageResource

        fun taskIcon(taskType: TaskType): ImageResource

        fun messageIcon(category: MessageCategory): ImageResource

        val noticeIcon: ImageResource

        val chatIcon: ImageResource

        val goalIcon: ImageResource

        /**
         * All three inputs are nullable, yet the return type requires an image, so an
         * implementation must still return one when any input is absent. The second part of the
         * returned pair is a nullable color, which callers have to handle.
         */
        fun pillImage(
                doseForm: ServerEnum<HsDoseForm>?,
                pillColor: ServerEnum<PillColor>?,
                pillShape: ServerEnum<PillShape>?
        ): Pair<ImageResource, ColorResource?>

        val optionalMarker: ImageResource
    }


    val typography: Typography

    interface Typography {

        val card: Card

        interface Card {

            val message: Message

            interface Message {

                val link: DeclarativeTextStyle

                val text: DeclarativeTextStyle
            }

            val multipleMedications: MultipleMedications

            interface MultipleMedications {

                val completed: DeclarativeTextStyle
                val failed: DeclarativeTextStyle
            }

            val listItem: DeclarativeTextStyle

            /**
             * Primary and secondary card data each come in a plain and an emphasized style.
             */
            val primaryData: DeclarativeTextStyle
            val primaryDataEmphasized: DeclarativeTextStyle

            val secondaryData: DeclarativeTextStyle
            val secondaryDataEmphasized: DeclarativeTextStyle
        }
    }
}
