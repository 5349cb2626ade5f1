@file:JvmName("ModelJsonMappingsKt")

package health.pattern.mobile.core.model

/**
 * JSON mappings for models.
 */
lateinit var modelJsonMappings: ModelJsonMappings
