/*
 * Survey position values used through ServerEnum-wrapped position fields.
 */
package com.dranelio.pattern.model.survey

enum class SurveyPosition {
    none,
    pre,
    post
}
