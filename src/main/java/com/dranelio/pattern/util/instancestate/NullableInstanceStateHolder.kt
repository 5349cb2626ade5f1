package com.dranelio.pattern.util.instancestate

import android.os.Parcelable
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.statefulInstance

/**
 * Convenience class to hold onto a potentially-null instance state using a [Parcelable] wrapper
 * class.
 */
class NullableInstanceStateHolder<T : Parcelable>(
    initialState: T?,
    keyPrefix: String
) : StatefulInstance by statefulInstance() {
    /**
     * Like InstanceStateHolder, but null is allowed both as the initial value and as a stored
     * value. The key is "$keyPrefix.state", so prefixes must differ.
     */
    var state: T? by nullableState(ParcelableBundler(), initialState, "$keyPrefix.state")
}
