/*
 * Base view model whose onCleared is public; overrides must call super.
 */
package health.pattern.mobile.core.ui

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel

abstract class PlatformViewModel : ViewModel() {
    @CallSuper public override fun onCleared() {
        super.onCleared()
    }
}
