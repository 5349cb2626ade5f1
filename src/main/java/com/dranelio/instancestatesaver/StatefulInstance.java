package com.dranelio.instancestatesaver;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import com.dranelio.instancestatesaver.property.StateProperty;

import java.util.List;

/**
 * An object whose state properties (declared with {@code state}, {@code nullableState} and {@code lateInitState}) are
 * saved to and restored from a Bundle or a SavedStateHandle. Implement it by delegation to {@code statefulInstance()}.
 * It is a Java interface so that implementers override {@code getStateProperties()} while Kotlin reads
 * {@code stateProperties}.
 */
public interface StatefulInstance {
    List<StateProperty<?>> getStateProperties();

    void saveInstanceState(Bundle bundle);

    void restoreInstanceState(Bundle bundle);

    void addToSavedStateHandle(SavedStateHandle savedStateHandle, String key);

    void restoreFromSavedStateHandle(SavedStateHandle savedStateHandle, String key);
}
