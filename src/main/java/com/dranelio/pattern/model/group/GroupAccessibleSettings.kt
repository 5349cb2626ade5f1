package com.dranelio.pattern.model.group

import health.pattern.mobile.core.model.ServerEnum

/**
 * Both settings are nullable, so callers must handle either being absent.
 */
data class GroupAccessibleSettings(
    val appTheme: ServerEnum<AppTheme>?,
    val hideSupportArticles: Boolean?
) {

    enum class AppTheme {
        patternHealthLegacyTeal,
        patternHealthBlue,
        primaryPurple
    }
}
