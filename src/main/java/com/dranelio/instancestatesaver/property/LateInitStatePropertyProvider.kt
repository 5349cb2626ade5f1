/*
 * Creates a LateInitStateProperty for each delegated property, keyed by customKey or else by the
 * class-qualified default key. It then adds that delegate to the owning instance's
 * stateProperties.
 */
package com.dranelio.instancestatesaver.property

import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.Bundler
import kotlin.properties.PropertyDelegateProvider
import kotlin.reflect.KProperty

class LateInitStatePropertyProvider<I : StatefulInstance, T>(
  private val bundler: Bundler<T>,
  private val customKey: String? = null
) : PropertyDelegateProvider<I, LateInitStateProperty<T>> {

  override fun provideDelegate(thisRef: I, property: KProperty<*>): LateInitStateProperty<T> {
    val stateProperty = LateInitStateProperty(
      key = customKey ?: StateProperty.defaultKey(property), bundler = bundler
    )
    // This runs once for each property delegated to this provider, when its delegate is created.
    thisRef.stateProperties += stateProperty
    return stateProperty
  }
}
