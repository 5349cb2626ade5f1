/*
 * Names the step being left when advancing, including variants reached from a previous selection.
 */
package com.dranelio.pattern.activity.more.homewidget

enum class HomeWidgetSelectionStep {
    WidgetChoice,
    PetChoice,
    PetName,
    MeterPersonaChoice,
    PetNameFromPreviousSelection,
    MeterPersonaChoiceFromPreviousSelection
}
