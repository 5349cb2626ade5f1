/*
 * Holds a version and feature names, and serializes itself to JSON via the core model mappings.
 */
package com.dranelio.pattern.model.config

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper

data class PlatformConfig(
    override val version: String,
    override val features: Set<String>,
): health.pattern.mobile.core.model.config.PlatformConfig {
    /**
     * The output format comes from the shared platformConfig mapping, not from this class.
     */
    override fun encodeToJson(mapper: JsonMapper): String {
        return mapper.encodeToJson(this, modelJsonMappings.platformConfig)
    }
}
