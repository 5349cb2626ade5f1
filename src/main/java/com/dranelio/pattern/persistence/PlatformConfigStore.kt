/*
 * Caches the platform configuration through the base store, which reads it via the platform config
 * DAO and refreshes it from the network service. A map of local feature-flag overrides takes
 * precedence over that configuration. The map is stored as one JSON string in shared preferences,
 * loaded into memory once at construction and replaced in memory on each save, so isFeatureEnabled
 * never reads preferences itself.
 */
package com.dranelio.pattern.persistence

import android.content.SharedPreferences
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.dranelio.pattern.model.config.PlatformConfig
import com.dranelio.pattern.network.PatternService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Singleton
class PlatformConfigStore(
    private val objectMapper: ObjectMapper,
    private val sharedPreferences: SharedPreferences,
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    databaseHelper: PatternDatabaseHelper,
    patternService: PatternService,
    refreshOnInit: Boolean = true,
) : health.pattern.mobile.core.store.PlatformConfigStore<PlatformConfig>(
    scopeDispatcher,
    ioDispatcher,
    { block -> block(databaseHelper.database.platformConfigDao) },
    { patternService.platformConfig() },
    refreshOnInit,
) {

    // Injected entry point that passes Dispatchers.Default and Dispatchers.IO and keeps
    // refreshOnInit at its default of true.
    @Inject
    constructor(
        objectMapper: ObjectMapper,
        sharedPreferences: SharedPreferences,
        databaseHelper: PatternDatabaseHelper,
        patternService: PatternService,
    ) : this(
        objectMapper,
        sharedPreferences,
        Dispatchers.Default,
        Dispatchers.IO,
        databaseHelper,
        patternService,
    )

    private var overriddenFeatureFlags: Map<String, Boolean> = emptyMap()

    init {
        // Property initializers and init blocks run in declaration order, so this load must stay
        // below the field declaration or the empty map would overwrite it.
        overriddenFeatureFlags = getOverriddenFeatureFlags()
    }

    override fun isFeatureEnabled(name: String): Boolean {
        // An override wins whether it is true or false: a stored false for a flag reports it off
        // even when the remote config enables it.
        val overrideEnabled = overriddenFeatureFlags[name]
        if (overrideEnabled != null) {
            return overrideEnabled
        }

        return super.isFeatureEnabled(name)
    }

    fun getOverriddenFeatureFlags(): Map<String, Boolean> {
        val serializedSettings: String? =
            sharedPreferences.getString(OVERRIDDEN_FEATURE_FLAGS_KEY, null)
        return if (serializedSettings != null) {
            objectMapper.readValue(serializedSettings)
        } else {
            emptyMap()
        }
    }

    @Throws(JsonProcessingException::class)
    fun saveOverriddenFeatureFlags(featureFlags: Map<String, Boolean>) {
        val editor = sharedPreferences.edit()

        // An empty map removes the key instead of storing empty JSON, so a later load takes the
        // null branch and returns emptyMap.
        if (featureFlags.isNotEmpty()) {
            val serializedSettings = objectMapper.writeValueAsString(featureFlags)
            editor.putString(OVERRIDDEN_FEATURE_FLAGS_KEY, serializedSettings)
        } else {
            editor.remove(OVERRIDDEN_FEATURE_FLAGS_KEY)
        }

        editor.apply()
        // The in-memory map is updated right away, even though apply writes to disk
        // asynchronously.
        overriddenFeatureFlags = featureFlags
    }

    companion object {
        private const val OVERRIDDEN_FEATURE_FLAGS_KEY = "OVERRIDDEN_FEATURE_FLAGS"
    }
}
