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
   * Saving before any set passes null to the bundler.
   */
  override fun save(bundle: Bundle) {
    bundler.save(bundle, key, value)
  }

  override fun load(bundle: Bundle) {
    // Throws whenever the bundler returns null, e.g. a key absent under PrimitiveBundler. The old
    // value then stays in place.
    value = bundler.load(bundle, key) ?: throw IllegalArgumentException("Required value was null.")
  }
}
