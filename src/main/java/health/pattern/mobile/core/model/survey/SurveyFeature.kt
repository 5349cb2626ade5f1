/*
 * Features a survey can require; only groupMemberData is defined.
 */
package health.pattern.mobile.core.model.survey

enum class SurveyFeature {
    groupMemberData
}
