/*
 * Supplies ready-made bundlers for the value types Bundle stores directly, pairing each Bundle put
 * method with its matching get method; numeric, boolean and char types go through
 * PrimitiveBundler, text types through ObjectBundler.
 */
package com.dranelio.instancestatesaver.bundler

import android.os.Bundle

object CommonBundlers {
  /**
   * Each bundler is built on first access and then reused, and by lazy synchronizes that first
   * creation by default.
   */
  val byte: Bundler<Byte> by lazy {
    PrimitiveBundler(Bundle::putByte, Bundle::getByte)
  }
  val short: Bundler<Short> by lazy {
    PrimitiveBundler(Bundle::putShort, Bundle::getShort)
  }
  val int: Bundler<Int> by lazy {
    PrimitiveBundler(Bundle::putInt, Bundle::getInt)
  }
  val long: Bundler<Long> by lazy {
    PrimitiveBundler(Bundle::putLong, Bundle::getLong)
  }
  val float: Bundler<Float> by lazy {
    PrimitiveBundler(Bundle::putFloat, Bundle::getFloat)
  }
  val double: Bundler<Double> by lazy {
    PrimitiveBundler(Bundle::putDouble, Bundle::getDouble)
  }
  val boolean: Bundler<Boolean> by lazy {
    PrimitiveBundler(Bundle::putBoolean, Bundle::getBoolean)
  }
  val char: Bundler<Char> by lazy {
    PrimitiveBundler(Bundle::putChar, Bundle::getChar)
  }
  /**
   * Unlike the primitive getters, which fall back to a default value, getCharSequence and
   * getString return null for a missing key.
   */
  val charSequence : Bundler<CharSequence> by lazy {
    ObjectBundler(Bundle::putCharSequence, Bundle::getCharSequence)
  }
  val string: Bundler<String> by lazy {
    ObjectBundler(Bundle::putString, Bundle::getString)
  }
}
