/*
 * Adapts Bundle lambdas whose put needs a non-null value into a Bundler.
 */
package com.dranelio.instancestatesaver.bundler

import android.os.Bundle

class PrimitiveBundler<T>(
  val put: Bundle.(key: String, value: T) -> Unit,
  val get: Bundle.(key: String) -> T?
) : Bundler<T> {
  override fun save(bundle: Bundle, key: String, value: T?) {
    // A null writes nothing, so the key stays absent.
    if (value != null) {
      bundle.put(key, value)
    }
  }

  override fun load(bundle: Bundle, key: String): T? {
    // An absent key reads as null without calling get.
    return if (bundle.containsKey(key)) {
      get(bundle, key)
    } else {
      null
    }
  }
}
