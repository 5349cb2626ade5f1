package com.dranelio.pattern.activity.feeding

import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.ConfigState
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.DetailsState
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.State
import health.pattern.mobile.core.resource.StringResource

// Builds a fixed sample screen state.
private fun sampleState(editing: Boolean, typeSelectedIndex: Int, canSave: Boolean, canDiscontinue: Boolean) = State(
    configState = ConfigState(
        startDate = "01/01/2022",
        settings = listOf(StringResource.forString("Individual"), StringResource.forString("Continuous")),
        settingsSelectedIndex = typeSelectedIndex,
        isReadOnly = editing,
    ),
    detailsState = DetailsState(
        amountValue = "",
        displayValueHint = false,
        displayUnits = listOf("20", "30"),
        displayUnitIndex = 0,
        displayUnitsEnabled = false,
        quantity = "50",
        notes = "Some notes",
        isReadOnly = editing,
    ),
    times = listOf(StringResource.forString("8:00 AM"), StringResource.forString("3:00 PM")),
    null,
    isReadOnly = editing,
    canSave = canSave,
    canDiscontinue = canDiscontinue,
    null,
)
