/*
 * The three kinds of survey that a Survey's type can name.
 */
package health.pattern.mobile.core.model.survey

enum class SurveyType {
    survey, quiz, slideshow
}
