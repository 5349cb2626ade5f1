/*
 * Creates one NullableStateProperty for each delegated property from this provider's bundler and
 * initialValue, which may be null. It then registers that delegate on the owning instance.
 */
package com.dranelio.instancestatesaver.property

import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.Bundler
import kotlin.properties.PropertyDelegateProvider
import kotlin.reflect.KProperty

class NullableStatePropertyProvider<I : StatefulInstance, T>(
  private val bundler: Bundler<T>,
  private val initialValue: T,
  private val customKey: String? = null
) : PropertyDelegateProvider<I, NullableStateProperty<T>> {

  override fun provideDelegate(thisRef: I, property: KProperty<*>): NullableStateProperty<T> {
    val stateProperty = NullableStateProperty(
      key = customKey ?: StateProperty.defaultKey(property),
      bundler = bundler,
      initialValue = initialValue
    )
    thisRef.stateProperties += stateProperty
    return stateProperty
  }
}
