/*
 * Labels which stage a MeditationStageState tracks: meditation or rest.
 */
package com.dranelio.pattern.model.meditation

enum class MeditationStage {
    Meditation,
    Rest
}
