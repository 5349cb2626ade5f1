package com.dranelio.instancestatesaver.property

import android.os.Bundle
import com.dranelio.instancestatesaver.bundler.Bundler
import kotlin.reflect.KProperty

class LateInitStateProperty<T>(
  override val key: String,
  private val bundler: Bundler<T>
) : StateProperty<T>() {

  /**
   * Null marks "not set yet", so a null T is indistinguishable from unset.
   */
  private var value: T? = null

  override fun getValue(thisRef: Any, property: KProperty<*>): T {
    return value
      ?: throw UninitializedPropertyAccessException("State property was accessed before it was set")
  }

  override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
    this.value = value
  }

  /**
   * Saving before any set stores nothing.
   */
  override fun save(bundle: Bundle) {
    value?.let { bundler.save(bundle, key, it) }
  }

  override fun load(bundle: Bundle) {
    // A null from the bundler, e.g. a key absent under PrimitiveBundler, leaves the property unset.
    value = bundler.load(bundle, key)
  }
}
