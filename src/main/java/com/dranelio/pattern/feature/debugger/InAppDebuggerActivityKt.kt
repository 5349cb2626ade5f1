/*
 * Shows an in-app debugger: a menu of six rows, each of which opens its own detail screen. One
 * saveable state value picks what is on screen. Tapping a row sets that value to the row's
 * destination with a Forward transition. Every detail screen gets the same back callback, which
 * sets the value to the list with a Backward transition. NavigationFlow renders whatever the
 * current value is. The close button in the app bar does not touch this state at all.
 */
package com.dranelio.pattern.feature.debugger

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * The caller decides what closing means; onCloseClick is invoked only by the app bar's close icon,
 * never by back navigation inside the debugger.
 */
@Composable
fun InAppDebuggerScreen(onCloseClick: () -> Unit) {
    // The state starts on the list with Transition.None; row taps set it with Forward and
    // returning to the list sets it with Backward, so None is only the initial value.
    val state = rememberSaveable {
        mutableStateOf<InAppDebuggerState>(
            InAppDebuggerState.List(NavigationFlowState.Transition.None)
        )
    }

    // Returns to the list, animating backward
    val onBackClick: () -> Unit = remember {
        {
            // One remembered lambda is shared by all six detail screens. It always targets the
            // list, whichever screen is showing, so back goes up exactly one level.
            state.value = InAppDebuggerState.List(NavigationFlowState.Transition.Backward)
        }
    }

    // Everything below, including the listBackground colour read for the menu, is composed inside
    // PatternTheme.
    PatternTheme {
        // NavigationFlow receives the current state and hands a state back as innerState. The when
        // maps List to the inline menu and every other state to its own screen.
        NavigationFlow(
            state = state.value
        ) { innerState ->
            when (innerState) {
                is InAppDebuggerState.List -> {
                    // The menu fills the screen on the list background, with rows stacked from the
                    // top and aligned to the start edge.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(PatternTheme.colors.listBackground),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The navigation icon slot holds the close button, whose click goes
                        // straight to onCloseClick.
                        TopAppBar(
                            title = { appBarTitle() },
                            navigationIcon = {
                                IconButton(
                                    onClick = onCloseClick
                                ) {
                                    closeIcon()
                                }
                            }
                        )

                        // Each row's click replaces the whole state value. For example, tapping
                        // "Info" sets Info(Forward), NavigationFlow then shows InfoScreen, and
                        // that screen's back sets List(Backward).
                        GenericListRow(
                            modifier = Modifier.clickable {
                                state.value = InAppDebuggerState.Log(NavigationFlowState.Transition.Forward)
                            },
                            leadingContent = { logRowIcon() },
                            title = "Log",
                            showDisclosureIndicator = true
                        )
                        // Dividers sit only between rows: five dividers for six rows, with none
                        // after the last row.
                        Divider()
                        GenericListRow(
                            modifier = Modifier.clickable {
                                state.value = InAppDebuggerState.Info(NavigationFlowState.Transition.Forward)
                            },
                            leadingContent = { infoRowIcon() },
                            title = "Info",
                            showDisclosureIndicator = true
                        )
                        Divider()
                        GenericListRow(
                            modifier = Modifier.clickable {
                                state.value = InAppDebuggerState.Push(NavigationFlowState.Transition.Forward)
                            },
                            leadingContent = { pushRowIcon() },
                            title = "Push Notifications",
                            showDisclosureIndicator = true
                        )
                        Divider()
                        GenericListRow(
                            modifier = Modifier.clickable {
                                state.value = InAppDebuggerState.FeatureFlags(NavigationFlowState.Transition.Forward)
                            },
                            leadingContent = { featureFlagsRowIcon() },
                            title = "Feature Flags",
                            showDisclosureIndicator = true
                        )
                        Divider()
                        GenericListRow(
                            modifier = Modifier.clickable {
                                state.value = InAppDebuggerState.Theme(NavigationFlowState.Transition.Forward)
                            },
                            leadingContent = { themeRowIcon() },
                            title = "Theme",
                            showDisclosureIndicator = true
                        )
                        Divider()
                        GenericListRow(
                            modifier = Modifier.clickable {
                                // Like the other rows, this tap only navigates to KillScreen;
                                // nothing else happens here.
                                state.value = InAppDebuggerState.Kill(NavigationFlowState.Transition.Forward)
                            },
                            leadingContent = { killRowIcon() },
                            title = "Kill",
                            showDisclosureIndicator = true
                        )
                    }
                }
                is InAppDebuggerState.Log -> LogScreen(onBackClick = onBackClick)
                is InAppDebuggerState.Info -> InfoScreen(onBackClick = onBackClick)
                is InAppDebuggerState.Push -> PushNotificationScreen(onBackClick = onBackClick)
                is InAppDebuggerState.FeatureFlags -> FeatureFlagsScreen(onBackClick = onBackClick)
                is InAppDebuggerState.Theme -> ThemeScreen(onBackClick = onBackClick)
                is InAppDebuggerState.Kill -> KillScreen(onBackClick = onBackClick)
            }
        }
    }
}

/**
 * The title and icons are top-level composable lambdas passed as slot content. closeIcon keeps a
 * content description because it is the close button's only label.
 */
private val appBarTitle: @Composable () -> Unit = { Text(text = "Debugger") }
private val closeIcon: @Composable () -> Unit = { Icon(Icons.Filled.Close, contentDescription = "Close") }

// Row icons are decorative; each row's title names it.
private val logRowIcon: @Composable () -> Unit = { Icon(Icons.Filled.List, contentDescription = null) }
private val infoRowIcon: @Composable () -> Unit = { Icon(Icons.Filled.Info, contentDescription = null) }
private val pushRowIcon: @Composable () -> Unit = { Icon(Icons.Filled.Notifications, contentDescription = null) }
private val featureFlagsRowIcon: @Composable () -> Unit = { Icon(Icons.Filled.Flag, contentDescription = null) }
private val themeRowIcon: @Composable () -> Unit = { Icon(Icons.Filled.Palette, contentDescription = null) }
private val killRowIcon: @Composable () -> Unit = { Icon(Icons.Filled.Warning, contentDescription = null) }
