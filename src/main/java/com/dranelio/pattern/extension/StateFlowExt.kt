package com.dranelio.pattern.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

/**
 * Collects the value of the [StateFlow] while the given [LifecycleOwner]
 * is in [Lifecycle.State.STARTED].
 */
fun <T> StateFlow<T>.collectLatestWhileStarted(
  lifecycleOwner: LifecycleOwner,
  scope: CoroutineScope = lifecycleOwner.lifecycleScope,
  action: suspend (T) -> Unit
) {
  scope.launch {
    // repeatOnLifecycle cancels this block on STOPPED and runs it again on the next STARTED, so
    // collection restarts from the current value.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
      // collectLatest cancels an action still running when a newer value arrives.
      collectLatest(action)
    }
  }
}

/**
 * Collects the updates on the [StateFlow] while the given [LifecycleOwner]
 * is in [Lifecycle.State.STARTED].
 */
fun <T> StateFlow<T>.collectUpdatesWhileStarted(
  lifecycleOwner: LifecycleOwner,
  scope: CoroutineScope = lifecycleOwner.lifecycleScope,
  action: suspend (T) -> Unit
) {
  scope.launch {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
      // drop(1) skips the value that is current at each restart, so a value set while stopped
      // never reaches action.
      drop(1).collectLatest(action)
    }
  }
}

/**
 * Collects the updates on the [Flow] while the given [LifecycleOwner] is at least in [state]. Like
 * [collectUpdatesWhileStarted], the value current at each restart is skipped.
 */
fun <T> Flow<T>.collectUpdatesWhile(
  lifecycleOwner: LifecycleOwner,
  state: Lifecycle.State,
  scope: CoroutineScope = lifecycleOwner.lifecycleScope,
  action: suspend (T) -> Unit
) {
  scope.launch {
    lifecycleOwner.repeatOnLifecycle(state) {
      drop(1).collectLatest(action)
    }
  }
}
