/*
 * Gives the driver feature a context, fetched from DriverContextHolder on every call, and a
 * main-dispatcher coroutine scope.
 */
package us.zoom.component.features.driver.di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import us.zoom.component.features.driver.core.DriverContextHolder

class ZmDriverDIContainer {
    companion object{
        private const val TAG = "ZmSpeakerDIContainer"
    }

    fun getContext(): Context {
        return DriverContextHolder.getContext()
    }

    /**
     * Created on first use, so each container returns the same scope.
     */
    private val mainCoroutineScope by  lazy {
        MainScope()
    }

    fun getMainScope(): CoroutineScope {
        return mainCoroutineScope
    }
}
