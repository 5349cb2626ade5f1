/*
 * Builds a NonNullStateProperty for each delegated property, passing this provider's bundler and
 * initialValue. The key is customKey or else the default key. Each new delegate is added to the
 * instance's stateProperties.
 */
package com.dranelio.instancestatesaver.property

import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.Bundler
import kotlin.properties.PropertyDelegateProvider
import kotlin.reflect.KProperty

class NonNullStatePropertyProvider<I : StatefulInstance, T : Any>(
  private val bundler: Bundler<T>,
  private val initialValue: T,
  private val customKey: String? = null
) : PropertyDelegateProvider<I, NonNullStateProperty<T>> {

  override fun provideDelegate(thisRef: I, property: KProperty<*>): NonNullStateProperty<T> {
    val stateProperty = NonNullStateProperty(
      key = customKey ?: StateProperty.defaultKey(property),
      bundler = bundler,
      initialValue = initialValue
    )
    thisRef.stateProperties += stateProperty
    return stateProperty
  }
}
