/*
 * Delegate that holds a non-null value starting at initialValue, and writes it to and reads it
 * from a Bundle through the given Bundler under key.
 */
package com.dranelio.instancestatesaver.property

import android.os.Bundle
import com.dranelio.instancestatesaver.bundler.Bundler
import kotlin.reflect.KProperty

class NonNullStateProperty<T : Any>(
  override val key: String,
  private val bundler: Bundler<T>,
  initialValue: T
) : StateProperty<T>() {

  private var value: T = initialValue

  override fun getValue(thisRef: Any, property: KProperty<*>): T {
    return value
  }

  override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
    this.value = value
  }

  override fun save(bundle: Bundle) {
    bundler.save(bundle, key, value)
  }

  override fun load(bundle: Bundle) {
    // If the bundler returns null, this throws before assigning, so the previous value stays. An
    // absent key under a PrimitiveBundler is one such case.
    value = bundler.load(bundle, key) ?: throw IllegalArgumentException("Required value was null.")
  }
}
