/*
 * Daily states that StaySadTransitionLogic picks among by priority.
 */
package com.dranelio.pattern.state

enum class TaskState {
    NewDay,
    OnTrack,
    AtRisk,
    Failed,
    Completed
}
