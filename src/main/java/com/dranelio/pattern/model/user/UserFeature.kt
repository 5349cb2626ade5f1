/*
 * Lists the feature flags a user may hold. User wraps them in ServerEnum to test its features set.
 */
package com.dranelio.pattern.model.user

enum class UserFeature {
    groupChat,
    patientChat,
    medications,
    signedDocuments,
    feedings,
    routineSettings,
    routineOnboarding,
    connectedDevices,
    education,
    promptForGoals,
    requireApprovedChatProfile,
    allowHomeWidgetChoice,
    allowPersonaChoice,
    notificationSettings,
    adHocTasks,
    preventFailedTaskCompletion
}
