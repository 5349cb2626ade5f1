/*
 * Gives PlatformViewModel the AndroidX viewModelScope, cancelled when the view model is cleared.
 */
@file:JvmName("PlatformViewModelKt")

package health.pattern.mobile.core.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

val PlatformViewModel.viewModelScope: CoroutineScope
    get() = (this as ViewModel).viewModelScope
