package com.dranelio.instancestatesaver.bundler

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Stores any value that a Bundle can hold as it is, choosing the Bundle method by the value's type.
 */
class ValueBundler<T> : Bundler<T> {
  override fun save(bundle: Bundle, key: String, value: T?) {
    bundle.putAll(bundleOf(key to value))
  }

  @Suppress("DEPRECATION", "UNCHECKED_CAST")
  override fun load(bundle: Bundle, key: String): T? {
    return bundle.get(key) as T?
  }
}
