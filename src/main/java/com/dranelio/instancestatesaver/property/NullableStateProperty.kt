package com.dranelio.instancestatesaver.property

import android.os.Bundle
import com.dranelio.instancestatesaver.bundler.Bundler
import kotlin.reflect.KProperty

class NullableStateProperty<T>(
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

  /**
   * T is nullable here, so a null from the bundler is a value like any other.
   */
  @Suppress("UNCHECKED_CAST")
  override fun load(bundle: Bundle) {
    value = bundler.load(bundle, key) as T
  }
}
