package com.dranelio.pattern.util.instancestate

import android.os.Parcelable
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.statefulInstance

/**
 * Convenience class to hold onto some instance state using a [Parcelable] wrapper class.
 */
class InstanceStateHolder<T : Parcelable>(
    initialState: T,
    keyPrefix: String
) : StatefulInstance by statefulInstance() {
    /**
     * The value is saved under "$keyPrefix.state", so holders saved into the same state need
     * different prefixes or they read and overwrite each other's value.
     */
    var state: T by state(ParcelableBundler(), initialState, "$keyPrefix.state")
}
