/*
 * Names the two sleep goal kinds: wake-up time or bedtime.
 */
package com.dranelio.pattern.model.measurement.data

enum class SleepGoal {
  wakeUp,
  bedTime
}
