/*
 * Keys that name locally stored task state; the only key is MeditationState.
 */
package com.dranelio.pattern.model.task

enum class TaskLocalStateKey {
  MeditationState
}
