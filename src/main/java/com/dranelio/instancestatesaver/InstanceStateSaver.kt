/*
 * Builds the StatefulInstance delegate and the property-delegate providers that an object uses to
 * keep its state across a Bundle or a SavedStateHandle. StatePropertyList holds the properties in
 * one list. Saving writes each property through its own key and bundler, and restoring reads back
 * only the keys the bundle holds. The SavedStateHandle methods nest all properties in a single
 * Bundle under the caller's key, so add and restore must use the same key. The state,
 * nullableState and lateInitState functions only build providers from a bundler, an optional
 * initial value and an optional custom key.
 */
package com.dranelio.instancestatesaver

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.dranelio.instancestatesaver.bundler.Bundler
import com.dranelio.instancestatesaver.bundler.ValueBundler
import com.dranelio.instancestatesaver.property.LateInitStatePropertyProvider
import com.dranelio.instancestatesaver.property.NonNullStatePropertyProvider
import com.dranelio.instancestatesaver.property.NullableStatePropertyProvider
import com.dranelio.instancestatesaver.property.StateProperty

/**
 * The StatefulInstance to delegate to: it keeps the state properties declared in the delegating object.
 */
fun statefulInstance(): StatefulInstance = StatePropertyList()

private class StatePropertyList : StatefulInstance {
    private val stateProperties = mutableListOf<StateProperty<*>>()

    // Hands out the backing list itself, so what a caller adds here is exactly what save and
    // restore walk, in insertion order.
    override fun getStateProperties(): MutableList<StateProperty<*>> = stateProperties

    override fun saveInstanceState(bundle: Bundle) {
        stateProperties.forEach { it.save(bundle) }
    }

    /**
     * Loads each property whose key the bundle holds; the others keep their values.
     */
    override fun restoreInstanceState(bundle: Bundle) {
        stateProperties.filter { bundle.containsKey(it.key) }.forEach { it.load(bundle) }
    }

    override fun addToSavedStateHandle(savedStateHandle: SavedStateHandle, key: String) {
        // A fresh Bundle is made on each call, so a second call under the same key replaces the
        // earlier snapshot rather than merging with it.
        savedStateHandle[key] = Bundle().also { saveInstanceState(it) }
    }

    override fun restoreFromSavedStateHandle(savedStateHandle: SavedStateHandle, key: String) {
        // With nothing under the key, get gives null and every property keeps its current value.
        savedStateHandle.get<Bundle>(key)?.let { restoreInstanceState(it) }
    }
}

fun <T : Any> state(bundler: Bundler<T>, initialValue: T, customKey: String? = null) =
    NonNullStatePropertyProvider<StatefulInstance, T>(bundler, initialValue, customKey)

fun <T : Any> state(instance: StatefulInstance, bundler: Bundler<T>, initialValue: T, customKey: String? = null) =
    state(bundler, initialValue, customKey)

/**
 * A value that a Bundle holds as it is (primitives, strings, Parcelables, Serializables).
 */
fun <T : Any> state(initialValue: T, customKey: String? = null) = state(ValueBundler(), initialValue, customKey)

@Suppress("UNCHECKED_CAST")
fun <T : Any> nullableState(bundler: Bundler<T>, initialValue: T? = null, customKey: String? = null) =
    NullableStatePropertyProvider<StatefulInstance, T?>(bundler as Bundler<T?>, initialValue, customKey)

fun <T : Any> nullableState(instance: StatefulInstance, bundler: Bundler<T>, initialValue: T? = null, customKey: String? = null) =
    nullableState(bundler, initialValue, customKey)

fun <T : Any> nullableState(initialValue: T? = null, customKey: String? = null) =
    nullableState(ValueBundler<T>(), initialValue, customKey)

fun <T> lateInitState(bundler: Bundler<T>, customKey: String? = null) =
    LateInitStatePropertyProvider<StatefulInstance, T>(bundler, customKey)
