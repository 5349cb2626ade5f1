/*
 * Pairs a core type with its concrete platform class and registers that pair as a Jackson
 * abstract-type mapping.
 */
package health.pattern.mobile.core.platform

import com.fasterxml.jackson.databind.module.SimpleModule
import kotlin.reflect.KClass

class PlatformJsonMapping<T : Any>(val coreClass: KClass<T>, val platformClass: KClass<out T>) : JsonMapping<T>() {
  fun addToJacksonModule(module: SimpleModule) {
    module.addAbstractTypeMapping(coreClass.java, platformClass.java)
  }
}
