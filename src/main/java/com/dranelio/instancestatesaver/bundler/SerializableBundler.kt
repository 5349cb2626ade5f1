package com.dranelio.instancestatesaver.bundler

import android.os.Bundle
import java.io.Serializable

/**
 * The class, where given, lends its class loader to the bundle, as in ParcelableBundler.
 */
class SerializableBundler<T>(private val clazz: Class<in T>? = null) : Bundler<T> {
  override fun save(bundle: Bundle, key: String, value: T?) {
    bundle.putSerializable(key, value as Serializable?)
  }

  @Suppress("DEPRECATION", "UNCHECKED_CAST")
  override fun load(bundle: Bundle, key: String): T? {
    clazz?.let { bundle.classLoader = it.classLoader }
    return bundle.getSerializable(key) as T?
  }
}
