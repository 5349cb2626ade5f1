/*
 * Builds a Compose theme that layers extra colors, text styles and spacing metrics on top of the
 * Material theme bridged from the Android view theme. The PatternTheme composable parses theme
 * attributes, text appearances and dimension resources through createPatternTheme, caches the
 * result per context theme, and publishes combined colors, typography and metrics through
 * composition locals. The PatternTheme object reads those same locals back, so its getters and
 * spacer helpers return these values only inside content wrapped by the composable.
 * colorFromTypedArray and dimenToDp turn raw resource values into Compose Color and Dp.
 */
package com.dranelio.pattern.compose.theme

import android.content.Context
import android.content.res.TypedArray
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.core.content.res.getColorOrThrow
import com.google.accompanist.themeadapter.material.MdcTheme
import com.dranelio.pattern.R

/**
 * Pattern theme provider. Establishes the Material Design theme and extensions provided by Pattern.
 */
@Composable
fun PatternTheme(
    context: Context = LocalContext.current,
    content: @Composable () -> Unit
) {
    // MdcTheme fills MaterialTheme from the view theme, so the MaterialTheme.colors and
    // MaterialTheme.typography reads below must stay inside this block to see the bridged values.
    MdcTheme {
        val contextTheme = context.theme
        // Resource parsing is keyed on the context's Theme object, so recompositions under the
        // same theme reuse the parsed result and only a different Theme triggers a new parse.
        val theme = remember(contextTheme) {
            createPatternTheme(context)
        }

        // The Material sets are paired with the cached custom sets on every composition, so a
        // change in MaterialTheme is picked up even when the custom parse is reused.
        val colors = PatternColors(MaterialTheme.colors, theme.colors)
        val typography = PatternTypography(MaterialTheme.typography, theme.typography)
        // These three locals are exactly what the PatternTheme object's getters read; content
        // outside this provider does not get the values built here.
        CompositionLocalProvider(
            LocalPatternColors provides colors,
            LocalPatternTypography provides typography,
            LocalMetrics provides theme.metrics
        ) {
            content()
        }
    }
}

/**
 * Access to the current Pattern theme state
 */
object PatternTheme {
    /**
     * Each getter reads its composition local at call time, so it must be called from a composable
     * running under the PatternTheme composable.
     */
    val colors: PatternColors
        @Composable
        get() = LocalPatternColors.current
    val typography: PatternTypography
        @Composable
        get() = LocalPatternTypography.current
    val metrics: Metrics
        @Composable
        get() = LocalMetrics.current

    /**
     * The lambda picks one spacing entry and only its horizontal value is used, e.g.
     * HorizontalSpacer { it.relatedContent } yields a Spacer whose width is
     * relatedContent.horizontal.
     */
    @Composable
    inline fun HorizontalSpacer(spacing: (Metrics.Spacing) -> PaddingValuesPerAxis) {
        Spacer(Modifier.width(spacing(metrics.spacing).horizontal))
    }

    @Composable
    inline fun VerticalSpacer(spacing: (Metrics.Spacing) -> PaddingValuesPerAxis) {
        Spacer(Modifier.height(spacing(metrics.spacing).vertical))
    }
}

/**
 * Pattern theme properties read from view resources to build the compose theme.
 */
private data class PatternThemeParameters(
    val colors: PatternCustomColors,
    val typography: PatternCustomTypography,
    val metrics: Metrics
)

/**
 * Every value here is resolved against the context's current theme and display metrics, which is
 * why the caller caches the result keyed on that theme.
 */
private fun createPatternTheme(context: Context): PatternThemeParameters {
    // Colors without a material theme analog
    val customColors = run {
        // The styleable is resolved against the context theme; the TypedArray stays readable only
        // until recycle, so all color reads must finish before it.
        val ta = context.obtainStyledAttributes(R.styleable.PatternTheme)
        // Attributes the theme does not define become Color.Unspecified rather than throwing,
        // because colorFromTypedArray is called with its default fallback.
        val customColors = PatternCustomColors(
            surfaceSecondary = colorFromTypedArray(ta, R.styleable.PatternTheme_colorSurfaceSecondary),
            onSurfaceSecondary = colorFromTypedArray(ta, R.styleable.PatternTheme_colorOnSurfaceSecondary),
            onSurfaceEmphasisHigh = colorFromTypedArray(ta, R.styleable.PatternTheme_colorOnSurfaceEmphasisHigh),
            onSurfaceEmphasisMedium = colorFromTypedArray(ta, R.styleable.PatternTheme_colorOnSurfaceEmphasisMedium),
            onPrimaryEmphasisHigh = colorFromTypedArray(ta, R.styleable.PatternTheme_colorOnPrimaryEmphasisHigh),
            onPrimaryEmphasisMedium = colorFromTypedArray(ta, R.styleable.PatternTheme_colorOnPrimaryEmphasisMedium),
            titleOnSurface = colorFromTypedArray(ta, R.styleable.PatternTheme_colorTitleOnSurface),
            destructive = colorFromTypedArray(ta, R.styleable.PatternTheme_colorDestructive),
            onDestructive = colorFromTypedArray(ta, R.styleable.PatternTheme_colorOnDestructive),
            listBackground = colorFromTypedArray(ta, R.styleable.PatternTheme_colorListBackground),
            dividerOnSurface = colorFromTypedArray(ta, R.styleable.PatternTheme_colorDividerOnSurface)
        )
        // Recycling returns the array to the system pool; reading it afterwards is not allowed, so
        // this must stay after the PatternCustomColors construction.
        ta.recycle()
        customColors
    }

    /**
     * One Density built from the context is shared by the text style conversions and every
     * dimenToDp call, so all pixel to dp conversions use the same scale.
     */
    val density = Density(context)

    // Typography outside of Material Design theme
    val customTypography = run {
        // Each text appearance style resource is turned into a TextStyle with the same density and
        // the same extra arguments.
        PatternCustomTypography(
            h7 = ThemeAdapter.textStyleFromTextAppearance(context, density, R.style.TextAppearance_Pattern_Headline7, true, null),
            h8 = ThemeAdapter.textStyleFromTextAppearance(context, density, R.style.TextAppearance_Pattern_Headline8, true, null),
            error = ThemeAdapter.textStyleFromTextAppearance(context, density, R.style.TextAppearance_Pattern_Error, true, null),
            fieldLabel = ThemeAdapter.textStyleFromTextAppearance(context, density, R.style.TextAppearance_Pattern_FieldLabel, true, null),
            formFieldLabel = ThemeAdapter.textStyleFromTextAppearance(context, density, R.style.TextAppearance_Pattern_FieldLabel_Form, true, null),
            listHeader = ThemeAdapter.textStyleFromTextAppearance(context, density, R.style.TextAppearance_Pattern_ListHeader, true, null)
        )
    }

    val metrics = run {
        // Dimension resources are read as pixels and converted back to dp, grouped into margins,
        // spacings between content and fixed sizes.
        Metrics(
            margin = Metrics.Margin(
                root = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.root_horizontal_margin, density),
                    vertical = dimenToDp(context, R.dimen.root_vertical_margin, density)
                ),
                mainContent = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.main_content_horizontal_margin, density),
                    vertical = dimenToDp(context, R.dimen.main_content_vertical_margin, density)
                ),
                listRowContent = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.list_row_content_horizontal_margin, density),
                    vertical = dimenToDp(context, R.dimen.list_row_content_vertical_margin, density)
                ),
                listSectionCard = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.list_section_card_horizontal_margin, density),
                    vertical = dimenToDp(context, R.dimen.list_section_card_content_vertical_margin, density)
                ),
                listSectionCardContent = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.list_section_card_content_horizontal_margin, density),
                    vertical = dimenToDp(context, R.dimen.list_section_card_content_vertical_margin, density)
                ),
                listSectionLabel = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.list_section_label_horizontal_margin, density),
                    vertical = dimenToDp(context, R.dimen.list_section_label_vertical_margin, density)
                ),
                dialogContent = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.dialog_content_horizontal_margin, density),
                    vertical = dimenToDp(context, R.dimen.dialog_content_vertical_margin, density)
                )
            ),
            spacing = Metrics.Spacing(
                relatedContent = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.related_content_horizontal_spacing, density),
                    vertical = dimenToDp(context, R.dimen.related_content_vertical_spacing, density)
                ),
                closelyRelatedContent = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.closely_related_content_horizontal_spacing, density),
                    vertical = dimenToDp(context, R.dimen.closely_related_content_vertical_spacing, density)
                ),
                distinctContent = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.distinct_content_horizontal_spacing, density),
                    vertical = dimenToDp(context, R.dimen.distinct_content_vertical_spacing, density)
                ),
                completelyDistinctContent = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.completely_distinct_content_horizontal_spacing, density),
                    vertical = dimenToDp(context, R.dimen.completely_distinct_content_vertical_spacing, density)
                ),
                buttonStrip = PaddingValuesPerAxis(
                    horizontal = dimenToDp(context, R.dimen.button_strip_horizontal_spacing, density),
                    vertical = dimenToDp(context, R.dimen.button_strip_vertical_spacing, density)
                ),
                buttonStripTop = dimenToDp(context, R.dimen.button_strip_top_spacing, density)
            ),
            size = Metrics.Size(
                formFieldMinHeight = dimenToDp(context, R.dimen.form_field_min_height, density),
                buttonHeight = dimenToDp(context, R.dimen.button_height, density),
                notesHeight = dimenToDp(context, R.dimen.notes_height, density),
                listRowMinHeight = dimenToDp(context, R.dimen.list_row_min_height, density)
            )
        )
    }

    /**
     * Bundles the three parsed groups into the value the composable caches and reads.
     */
    return PatternThemeParameters(
        colors = customColors,
        typography = customTypography,
        metrics = metrics
    )
}

private fun colorFromTypedArray(
    ta: TypedArray,
    index: Int,
    fallbackColor: Color = Color.Unspecified
): Color {
    // hasValue guards the read so getColorOrThrow, which throws for a missing value, is reached
    // only when the attribute is present.
    return if (ta.hasValue(index)) {
        Color(ta.getColorOrThrow(index))
    } else fallbackColor
}

/**
 * getDimension returns pixels already scaled by the display metrics, and dividing by
 * density.density undoes that, e.g. a 16dp resource at density 2.0 gives 32f pixels and 32 / 2 =
 * 16dp.
 */
private fun dimenToDp(context: Context, id: Int, density: Density): Dp {
    return Dp(context.resources.getDimension(id) / density.density)
}
