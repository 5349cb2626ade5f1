/*
 * Backs the theme debug screen: it lists every app theme and marks which one is active. Each
 * public call writes or clears the theme override on the lifecycle listener and then rebuilds the
 * whole state. That state is published through a read-only StateFlow. Dependencies are injected in
 * the init block, so they are set before any method runs.
 */
package com.dranelio.pattern.feature.debugger

import androidx.lifecycle.ViewModel

import com.google.common.collect.ImmutableList
import com.dranelio.pattern.Application
import com.dranelio.pattern.lifecycle.ThemeOverlayLifecycleListener
import com.dranelio.pattern.model.group.GroupAccessibleSettings
import com.dranelio.pattern.persistence.GroupMemberStore

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ThemeViewModel : ViewModel() {
    @Inject lateinit var groupMemberStore: GroupMemberStore
    @Inject lateinit var themeOverlayLifecycleListener: ThemeOverlayLifecycleListener

    /**
     * Starts with no themes until loadThemes is called.
     */
    private val innerState = MutableStateFlow(
        ThemeScreenState(
            themes = ImmutableList.of(),
            overridden = false
        )
    )

    private val themes = GroupAccessibleSettings.AppTheme.entries

    init {
        Application.getInstance()
            .coreComponent
            .inject(this)
    }

    val state: StateFlow<ThemeScreenState> = innerState.asStateFlow()

    fun loadThemes() {
        refreshThemes()
    }

    fun onSelectionChange(name: String) {
        // Unknown names are ignored, leaving the override and state unchanged.
        val theme = themes.firstOrNull { theme -> theme.name == name } ?: return
        themeOverlayLifecycleListener.setThemeOverride(theme)
        refreshThemes()
    }

    fun onDeleteOverride() {
        themeOverlayLifecycleListener.setThemeOverride(null)
        refreshThemes()
    }

    /**
     * Reads the override and active group afresh on each call instead of caching them, so the
     * state matches their current values.
     */
    private fun refreshThemes() {
        val themeOverride = themeOverlayLifecycleListener.getThemeOverride()
        // An override wins; otherwise use the active group's theme, falling back to the legacy default
        val selected = themeOverride
            ?: groupMemberStore.latestActive
                .value
                ?.groupAccessibleSettings
                ?.appTheme
                ?.knownOrNull
            ?: GroupAccessibleSettings.AppTheme.patternHealthLegacyTeal

        // Example: with no override and no active group, the legacy teal entry is selected and
        // overridden is false.
        innerState.value = ThemeScreenState(
            themes = ImmutableList.copyOf(themes.map { theme ->
                ThemeScreenState.Theme(name = theme.name, selected = theme == selected)
            }),
            overridden = (themeOverride != null)
        )
    }
}
