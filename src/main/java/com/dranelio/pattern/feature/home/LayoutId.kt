/*
 * Groups string constants that name layout elements, and the private object keeps them visible
 * only inside this file.
 */
package com.dranelio.pattern.feature.home

private object LayoutId {
    const val BACKGROUND = "background"
    const val WIDGET = "widget"
    const val CURRENT_DAY = "currentDay"
    const val CURRENT_PHASE = "currentPhase"
    const val DAY_SELECTOR = "daySelector"
    const val PHASE_SELECTOR = "phaseSelector"
    const val PET_NAME = "petName"
    const val DIVIDER = "divider"
}
