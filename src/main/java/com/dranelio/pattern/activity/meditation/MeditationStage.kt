/*
 * Names the two timed phases a session tracks: meditation and rest.
 */
package com.dranelio.pattern.activity.meditation

enum class MeditationStage {
    Meditation,
    Rest
}
