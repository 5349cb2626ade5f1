/*
 * Stores and restores one nullable value in a Bundle by key.
 */
package com.dranelio.instancestatesaver.bundler

import android.os.Bundle

interface Bundler<T> {
  fun save(bundle: Bundle, key: String, value: T?)
  fun load(bundle: Bundle, key: String): T?
}
