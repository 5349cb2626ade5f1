/*
 * Builds a Jackson module that registers every model mapping held by a ModelJsonMappings.
 */
package health.pattern.mobile.core.model

import com.fasterxml.jackson.databind.module.SimpleModule
import health.pattern.mobile.core.platform.PlatformJsonMapping
import kotlin.reflect.full.memberProperties

/**
 * Jackson JSON module for models.
 */
class ModelJsonModule(
    mappings: ModelJsonMappings
) : SimpleModule() {

    init {
        // Reflecting on the interface picks up new properties automatically; entries that are not
        // a PlatformJsonMapping are skipped silently.
        ModelJsonMappings::class.memberProperties.forEach { property ->
            (property.getter.call(mappings) as? PlatformJsonMapping<*>)?.addToJacksonModule(this)
        }
    }
}
