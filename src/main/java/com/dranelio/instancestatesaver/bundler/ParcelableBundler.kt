package com.dranelio.instancestatesaver.bundler

import android.os.Bundle
import android.os.Parcelable

/**
 * The class, where given, lends its class loader to the bundle, which a bundle restored after the process died needs
 * to make the value again.
 */
class ParcelableBundler<T : Parcelable>(private val clazz: Class<in T>? = null) : Bundler<T> {
  override fun save(bundle: Bundle, key: String, value: T?) {
    bundle.putParcelable(key, value)
  }

  @Suppress("DEPRECATION")
  override fun load(bundle: Bundle, key: String): T? {
    clazz?.let { bundle.classLoader = it.classLoader }
    return bundle.getParcelable(key)
  }
}
