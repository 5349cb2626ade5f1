/*
 * Adapts two Bundle extension lambdas into a Bundler, passing values, null included, straight to
 * put and returning whatever get yields.
 */
package com.dranelio.instancestatesaver.bundler

import android.os.Bundle

class ObjectBundler<T>(
  val put: Bundle.(key: String, value: T?) -> Unit,
  val get: Bundle.(key: String) -> T?
) : Bundler<T> {
  override fun save(bundle: Bundle, key: String, value: T?) {
    bundle.put(key, value)
  }

  override fun load(bundle: Bundle, key: String): T? {
    return get(bundle, key)
  }
}
