/*
 * A contract for navigation states in which each state names which of the four Transition kinds
 * applies to its content.
 */
package com.dranelio.pattern.compose.content

interface NavigationFlowState {

    val contentTransition: Transition

    enum class Transition {
        Fade,
        Forward,
        Backward,
        None,
    }
}
