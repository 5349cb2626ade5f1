/*
 * An empty marker type for the surveys listed on an Activity.
 */
package health.pattern.mobile.core.model.survey

interface ActivitySurvey
