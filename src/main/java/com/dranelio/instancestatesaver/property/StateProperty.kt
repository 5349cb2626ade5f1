/*
 * Base delegate that pairs a read-write value with a Bundle key and with save and load hooks.
 */
package com.dranelio.instancestatesaver.property

import android.os.Bundle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter

abstract class StateProperty<T> : ReadWriteProperty<Any, T> {

  abstract val key: String

  abstract fun save(bundle: Bundle)
  abstract fun load(bundle: Bundle)

  companion object {
    internal fun defaultKey(property: KProperty<*>): String {
      // Looks for the backing field first and then the getter to find the declaring class. For
      // example, count declared in com.example.Foo gives com.example.Foo.count, and if neither is
      // found the key is just count.
      val accessible = property.javaField
        ?: property.javaGetter
      val container = accessible?.declaringClass

      return (container?.let { "${container.name}." } ?: "") + property.name
    }
  }
}
