/*
 * Supplies the Android side of the shared home theme by turning the core interface's abstract card
 * text styles, icons and colors into Compose span styles and Android resource references.
 * Typography entries wrap PatternTheme styles in DeclarativeTextStyle lambdas, and the message
 * link style also adds link annotations. Image lookups map domain values such as task, exercise,
 * content, survey, message and pill attributes to drawables, some through extension properties or
 * MedImageUtils and others through inline branches. Color entries are ColorResource references,
 * either fixed color ids or the Material colorPrimary theme attribute paired with R.color.primary.
 * A composable helper builds a selector text style whose size is held steady against the user's
 * font scale.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.backgroundColor
import com.dranelio.pattern.extension.cardIconResource
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.imageResource
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.util.MedImageUtils

import health.pattern.mobile.core.feature.home.resource.HomeTheme as CoreHomeTheme
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.content.Content
import health.pattern.mobile.core.model.content.ContentType
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.data.TacrolimusLevel
import health.pattern.mobile.core.model.media.MimeType
import health.pattern.mobile.core.model.medication.HsDoseForm
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.message.MessageCategory
import health.pattern.mobile.core.model.survey.SurveyType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.DeclarativeTextStyle
import health.pattern.mobile.core.resource.ImageResource

/**
 * A single object implements the whole core theme, and each nested member is an anonymous object
 * implementing the matching core interface, so shared code reaches every lookup through this one
 * instance.
 */
object HomeTheme : CoreHomeTheme {
    override val typography = object : CoreHomeTheme.Typography {
        override val card: CoreHomeTheme.Typography.Card = object : CoreHomeTheme.Typography.Card {
            // PatternTheme.typography is read inside each lambda passed to forSpanStyle rather
            // than when this object is initialised, and each style is converted to a SpanStyle so
            // it can be applied to a span of text.
            override val primaryData: DeclarativeTextStyle = DeclarativeTextStyle.forSpanStyle {
                PatternTheme.typography.body1.toSpanStyle()
            }

            // The emphasized variants use heading styles (h4 here, h6 for secondary data) in place
            // of the body styles that the plain variants use.
            override val primaryDataEmphasized: DeclarativeTextStyle = DeclarativeTextStyle.forSpanStyle {
                PatternTheme.typography.h4.toSpanStyle()
            }

            override val secondaryData: DeclarativeTextStyle = DeclarativeTextStyle.forSpanStyle {
                PatternTheme.typography.body2.toSpanStyle()
            }

            override val secondaryDataEmphasized: DeclarativeTextStyle = DeclarativeTextStyle.forSpanStyle {
                PatternTheme.typography.h6.toSpanStyle()
            }

            // List items share body1 with primaryData, so a change to body1 in PatternTheme moves
            // both together.
            override val listItem: DeclarativeTextStyle = DeclarativeTextStyle.forSpanStyle {
                PatternTheme.typography.body1.toSpanStyle()
            }

            override val multipleMedications = object : CoreHomeTheme.Typography.Card.MultipleMedications {
                // Completed and failed keep body1 and replace only its color, using the same
                // taskCompleted and taskFailed ids that back the matching entries in colors below,
                // so editing those color resources recolors this text as well.
                override val completed: DeclarativeTextStyle = DeclarativeTextStyle.forSpanStyle {
                    PatternTheme.typography.body1.toSpanStyle()
                        .copy(color = Color(ColorResource.forId(R.color.taskCompleted).resolve()))
                }

                override val failed: DeclarativeTextStyle = DeclarativeTextStyle.forSpanStyle {
                    PatternTheme.typography.body1.toSpanStyle()
                        .copy(color = Color(ColorResource.forId(R.color.taskFailed).resolve()))
                }
            }

            override val message = object : CoreHomeTheme.Typography.Card.Message {
                override val text: DeclarativeTextStyle = DeclarativeTextStyle.forSpanStyle {
                    PatternTheme.typography.body1.toSpanStyle()
                }

                // Built with the attribute-aware constructor rather than forSpanStyle because the
                // result depends on the markup attributes of the linked element, and it is
                // returned as a Composite of annotations.
                override val link: DeclarativeTextStyle = DeclarativeTextStyle { attributes ->
                    DeclarativeTextStyle.Annotation.Composite(
                        buildList {
                            // The visible part is body1 in the colorPrimary theme color with an
                            // underline, added before any href lookup so the text looks like a
                            // link either way.
                            add(
                                DeclarativeTextStyle.Annotation.Style(
                                    PatternTheme.typography.body1.toSpanStyle().copy(
                                        color = Color(
                                            ColorResource.forThemeAttribute(
                                                com.google.android.material.R.attr.colorPrimary,
                                                R.color.primary,
                                            ).resolve(),
                                        ),
                                        textDecoration = TextDecoration.Underline,
                                    ),
                                ),
                            )

                            // When href is present, its value is attached as a string annotation
                            // tagged "link", giving two annotations in total. When href is absent,
                            // nothing more is added, and the text is underlined but carries no
                            // target.
                            attributes["href"]?.let { add(DeclarativeTextStyle.Annotation.StringAnnotation("link", it)) }
                        },
                    )
                }
            }
        }
    }

    override val images = object : CoreHomeTheme.Images {
        override val adHocIndicator = ImageResource.forDrawableId(R.drawable.card_adhoc_indicator)
        override val statusDot = ImageResource.forDrawableId(R.drawable.filled_circle)
        override val optionalMarker = ImageResource.forDrawableId(R.drawable.card_optional_marker)
        override val chatIcon = ImageResource.forDrawableId(R.drawable.chat_card_icon)
        override val goalIcon = ImageResource.forDrawableId(R.drawable.tracker_goal)
        override val noticeIcon = ImageResource.forDrawableId(R.drawable.ic_error_outline_white_48dp)

        // Task and exercise icons come from extension properties on their enums, so adding a type
        // means updating those extensions, not this object.
        override fun taskIcon(taskType: TaskType): ImageResource = ImageResource.forDrawableId(taskType.getImageResource())
        override fun exerciseIcon(exerciseType: ExerciseType): ImageResource =
            ImageResource.forDrawableId(exerciseType.cardIconResource)

        // Returns the image together with an optional color, and nullable dose form, color and
        // shape values are handed unchanged to MedImageUtils.
        override fun pillImage(
            doseForm: ServerEnum<HsDoseForm>?,
            pillColor: ServerEnum<PillColor>?,
            pillShape: ServerEnum<PillShape>?,
        ): Pair<ImageResource, ColorResource?> = MedImageUtils.getMedicationImage(doseForm, pillColor, pillShape)

        override fun contentIcon(content: Content): ImageResource = ImageResource.forDrawableId(
            when (content.type.knownOrNull) {
                ContentType.youTube -> R.drawable.tracker_youtube
                ContentType.webLink -> R.drawable.tracker_link
                ContentType.plainText -> R.drawable.tracker_text_tip
                ContentType.image -> R.drawable.tracker_image
                ContentType.media -> {
                    // A missing mediaType skips parsing and leaves mimeType null, which falls
                    // through to the text-tip icon.
                    val mimeType = content.mediaType?.let { MimeType.Companion.fromRawValue(it) }
                    when {
                        // The comparison with true is needed because mimeType is nullable. An
                        // image type gets the same icon as ContentType.image, a PDF gets its own
                        // icon, and anything else gets the text tip.
                        mimeType?.isImage == true -> R.drawable.tracker_image
                        mimeType == MimeType.Pdf -> R.drawable.tracker_pdf
                        else -> R.drawable.tracker_text_tip
                    }
                }

                else -> R.drawable.tracker_text_tip
            },
        )

        // Only the slideshow type gets a separate icon, and every other survey type shares
        // tracker_surveys.
        override fun surveyIcon(surveyType: SurveyType): ImageResource =
            ImageResource.forDrawableId(if (surveyType == SurveyType.slideshow) R.drawable.tracker_slideshow else R.drawable.tracker_surveys)

        override fun messageIcon(category: MessageCategory): ImageResource =
            ImageResource.forDrawableId(category.imageResource)
    }

    override val colors = object : CoreHomeTheme.Colors {
        override val onPrimarySurfaceEmphasisHigh = ColorResource.forId(R.color.color_on_primary_surface_emphasis_high)
        // The better and worse arrows reuse the completed and failed colors, so the two pairs
        // change together.
        override val statusArrowBetter = ColorResource.forId(R.color.taskCompleted)
        override val statusArrowWorse = ColorResource.forId(R.color.taskFailed)
        override val taskCompleted = ColorResource.forId(R.color.taskCompleted)
        override val taskAtRisk = ColorResource.forId(R.color.taskAtRisk)
        override val taskFailed = ColorResource.forId(R.color.taskFailed)
        override val taskUpcoming = ColorResource.forId(R.color.taskUpcoming)
        // The ad hoc indicator and the info notice background use the same theme-attribute
        // reference that the link text uses.
        override val adHocIndicator = ColorResource.forThemeAttribute(com.google.android.material.R.attr.colorPrimary, R.color.primary)
        override val badgeLevel4 = ColorResource.forId(R.color.badgeLevel4)
        override val badgeLevel5 = ColorResource.forId(R.color.badgeLevel5)
        override val badgeLevel6 = ColorResource.forId(R.color.badgeLevel6)
        override val badgeLevelNeutral = ColorResource.forId(R.color.badgeLevelNeutral)
        override val infoNoticeBackground = ColorResource.forThemeAttribute(com.google.android.material.R.attr.colorPrimary, R.color.primary)
        override val errorNoticeBackground = ColorResource.forId(R.color.cardErrorNoticeBackground)

        // Tacrolimus backgrounds are chosen per level through the backgroundColor extension and
        // wrapped as a color id.
        override fun tacrolimusLevelBackground(level: TacrolimusLevel): ColorResource =
            ColorResource.forId(level.backgroundColor)
    }

    // The font size is divided by the font scale so the selector text keeps its size regardless of the user's setting.
    @Composable
    fun selectorTextStyle(color: Color) = TextStyle(
        color = color,
        fontSize = (20 / LocalDensity.current.fontScale).sp,
        fontWeight = FontWeight.Black,
        fontFamily = FontFamily.SansSerif,
    )
}
