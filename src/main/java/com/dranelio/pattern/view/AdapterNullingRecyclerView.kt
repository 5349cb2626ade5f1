package com.dranelio.pattern.view

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger

/**
 * A recycler view that sets its adapter to null when the view lifecycle of its hosting fragment is destroyed.
 *
 * Setting the adapter to null lets the adapter and its observers be notified that the views are going away,
 * so they can clean up their resources.
 */
class AdapterNullingRecyclerView : RecyclerView, DefaultLifecycleObserver {
    /**
     * Registration is attempted on every attach. Outside a fragment it only logs a warning, and
     * the view then behaves as a plain RecyclerView.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        try {
            // findFragment throws when this view is not inside a fragment's view hierarchy. That
            // is why the catch below treats any failure as "not in a fragment".
            val fragment = FragmentManager.findFragment<Fragment>(this)
            val fragmentViewLifecycleOwner = fragment.viewLifecycleOwner
            fragmentViewLifecycleOwner.lifecycle.addObserver(this)
            defaultLogger?.log(this, LogLevel.Debug, "Recycler view started observing view lifecycle for ${fragment}")
        } catch (t: Throwable) {
            defaultLogger?.log(this, LogLevel.Warn, "AdapterNullingRecyclerView used outside of a fragment, there's no need to do so")
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        defaultLogger?.log(this, LogLevel.Debug, "View destruction detected, setting adapter to null")
        // Clearing the adapter detaches the old one from this view, so it stops being notified by
        // a view that is going away.
        adapter = null
    }
}
