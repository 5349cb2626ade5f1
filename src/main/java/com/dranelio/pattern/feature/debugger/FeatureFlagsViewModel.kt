/*
 * Shows every feature flag's effective value and lets the user override it locally. Overrides live
 * in an in-memory map that is loaded from and saved to PlatformConfigStore. loadFeatureFlags
 * should run first, or stored overrides stay hidden. Each change updates the map, republishes the
 * sorted state, and then persists the map. Dependencies are injected in init.
 */
package com.dranelio.pattern.feature.debugger

import android.content.Context
import androidx.lifecycle.ViewModel
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.common.collect.ImmutableList
import com.dranelio.pattern.Application
import com.dranelio.pattern.model.config.FeatureFlag
import com.dranelio.pattern.persistence.PlatformConfigStore
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FeatureFlagsViewModel : ViewModel() {
  @Inject
  lateinit var applicationContext: Context

  @Inject
  lateinit var objectMapper: ObjectMapper

  @Inject
  lateinit var platformConfigStore: PlatformConfigStore

  private val _state = MutableStateFlow(FeatureFlagsScreenState(ImmutableList.of()))

  /**
   * Maps a flag name to its forced value; a missing key means no override.
   */
  private var overriddenFeatureFlags: MutableMap<String, Boolean> = mutableMapOf()

  init {
    // Injection runs during construction, so the lateinit fields are set before any public method
    // can use them.
    Application.instance.coreComponent.inject(this)
  }

  val state: StateFlow<FeatureFlagsScreenState> = _state.asStateFlow()

  fun loadFeatureFlags() {
    // If reading the store fails, the map starts empty and every flag shows its config value.
    overriddenFeatureFlags = runCatching {
      platformConfigStore.getOverriddenFeatureFlags().toMutableMap()
    }.getOrDefault(mutableMapOf())

    refreshFeatureFlags()
  }

  fun onCheckedChange(name: String, value: Boolean) {
    overriddenFeatureFlags[name] = value

    refreshFeatureFlags()

    // The state is published before saving, and save failures are ignored, so an override stays
    // visible for this session even if it was not stored.
    runCatching {
      platformConfigStore.saveOverriddenFeatureFlags(overriddenFeatureFlags)
    }
  }

  fun onDeleteOverride(name: String) {
    overriddenFeatureFlags.remove(name)

    refreshFeatureFlags()

    runCatching {
      platformConfigStore.saveOverriddenFeatureFlags(overriddenFeatureFlags)
    }
  }

  private fun refreshFeatureFlags() {
    // latest.value may be null, and then only overrides can make a flag true.
    val userProfile = platformConfigStore.latest.value
    val featureFlags =
      FeatureFlag.entries
        .sortedBy { it.name }
        .map { featureFlag ->
          val name = featureFlag.name
          // An override wins, then membership in the config's features, then false; an override of
          // false hides a flag that the config enables.
          val value =
            overriddenFeatureFlags[name]
              ?: userProfile?.features?.contains(name)
              ?: false
          FeatureFlagsScreenState.FeatureFlag(
            name = name,
            value = value,
            overridden = overriddenFeatureFlags.containsKey(name),
          )
        }

    _state.value =
      FeatureFlagsScreenState(featureFlags = ImmutableList.copyOf(featureFlags))
  }
}
