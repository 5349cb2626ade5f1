/*
 * Tracks a decline request as idle, in progress or failed.
 */
package com.dranelio.pattern.feature.task.edit

enum class TaskEditRequestDeclineState { None, Saving, Error }
