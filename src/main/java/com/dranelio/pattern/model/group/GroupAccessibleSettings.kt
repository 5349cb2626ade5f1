package com.dranelio.pattern.model.group

import health.pattern.mobile.core.model.ServerEnum

/**
 * Every setting is nullable, so callers must handle any being absent.
 */
data class GroupAccessibleSettings(
    val appTheme: ServerEnum<AppTheme>?,
    val hideSupportArticles: Boolean?,
    val showFloatingAdHocButton: Boolean? = null
) {

    enum class AppTheme {
        patternHealthLegacyTeal,
        patternHealthBlue,
        primaryPurple
    }
}
