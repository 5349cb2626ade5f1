package com.dranelio.pattern.activity.exercise

// No-op action used by the fourth summary screen preview
internal val summaryScreenPreview4Action2: () -> Unit = {}
