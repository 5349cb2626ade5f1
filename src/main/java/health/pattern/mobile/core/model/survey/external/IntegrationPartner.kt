/*
 * Lists the external survey integration partners by hosting variant.
 */
package health.pattern.mobile.core.model.survey.external

enum class IntegrationPartner {
    pearsonExternallyHosted,
    pearsonPatternHosted
}
