/*
 * Animates between the screens of a flow by handing a state value to Compose's AnimatedContent,
 * which swaps the shown content whenever a new state arrives. Each state carries, through
 * contentTransition, how it should be entered: a fade, a slide in either direction, or nothing.
 * Callers draw each state in the content lambda and navigate by replacing the state, as the
 * preview does with two screens.
 */
package com.dranelio.pattern.compose.content

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun <State : NavigationFlowState> NavigationFlow(
    state: State,
    modifier: Modifier = Modifier,
    content: @Composable AnimatedVisibilityScope.(targetState: State) -> Unit
) {
    // During a transition the outgoing and incoming contents are both on screen, so content is
    // called for the old state as well as the new one.
    AnimatedContent(
        targetState = state,
        modifier = modifier,
        transitionSpec = {
            when (targetState.contentTransition) {
                // targetState is the incoming state, so the animation depends on where navigation
                // goes, not where it came from.
                NavigationFlowState.Transition.Fade -> {
                    fadeIn() with fadeOut()
                }

                NavigationFlowState.Transition.Forward -> {
                    // Both halves slide Left: the new screen enters from the right edge while the
                    // old one leaves past the left, which reads as a step forward.
                    slideIntoContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Left
                    ) with slideOutOfContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Left
                    )
                }

                NavigationFlowState.Transition.Backward -> {
                    // Mirrors Forward by sliding Right, so the new screen comes in from the left.
                    slideIntoContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Right
                    ) with slideOutOfContainer(
                        towards = AnimatedContentTransitionScope.SlideDirection.Right
                    )
                }

                NavigationFlowState.Transition.None -> {
                    EnterTransition.None with ExitTransition.None
                }
            }
        },
        content = content
    )
}

@Preview
@Composable
private fun NavigationFlowPreview() {
    // Mutable remembered state makes a reassignment from a button recompose the preview and give
    // NavigationFlow a new target.
    var state: NavigationFlowPreviewState by remember {
        mutableStateOf(NavigationFlowPreviewState.First(NavigationFlowState.Transition.None))
    }

    // innerState may be the outgoing state mid-transition, so the when switches on it rather than
    // on state.
    NavigationFlow(state = state) { innerState ->
        when (innerState) {
            is NavigationFlowPreviewState.First -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("First")
                    Spacer(modifier = Modifier.height(20.dp))
                    // Each button moves to Second with a different transition, for example Forward
                    // slides First out to the left as Second arrives from the right.
                    Button(
                        onClick = { state = NavigationFlowPreviewState.Second(NavigationFlowState.Transition.Fade) }
                    ) { Text("Fade") }
                    Spacer(modifier = Modifier.height(20.dp))
                    Button(
                        onClick = { state = NavigationFlowPreviewState.Second(NavigationFlowState.Transition.Forward) }
                    ) { Text("Forward") }
                    Spacer(modifier = Modifier.height(20.dp))
                    Button(
                        onClick = { state = NavigationFlowPreviewState.Second(NavigationFlowState.Transition.None) }
                    ) { Text("None") }
                }
            }
            is NavigationFlowPreviewState.Second -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("Second")
                    Spacer(modifier = Modifier.height(20.dp))
                    // Going back uses Backward, so Second leaves to the right while First returns
                    // from the left.
                    Button(
                        onClick = { state = NavigationFlowPreviewState.First(NavigationFlowState.Transition.Backward) }
                    ) { Text("Back") }
                }
            }
        }
    }
}
