/*
 * Holds one nullable flag on showing a survey summary in history.
 */
package health.pattern.mobile.core.model.survey

interface SurveySettings {
    val displaySurveySummaryInMobileHistory: Boolean?
}
