package com.dranelio.pattern.fragment.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Key under which the listener identifier is stored in the dialog's arguments.
 */
private const val ARG_LISTENER_IDENTIFIER = "ARG_LISTENER_IDENTIFIER"

/**
 * Interface to be used by a DialogFragment to find a callback registered for a dialog.
 * Implementation stores a callback in a Fragment instance variable so it could be used after
 * screen rotation. If there is no Fragment instance of a listener available, its identifier stored
 * in the dialog's fragment arguments is used to find a valid callback. Some examples of looking
 * for a listener fragment and a listener view is provided. Dialog fragment itself should never
 * implement the interface that responds to the dialog result.
 */
interface ListenableDialog<Listener : IdentifiableListener> {
    var listener: Listener?

    /**
     * Must hold the bundle that the dialog holds in its arguments.
     * Bundle for dialogs need to be preserved across rotations, so the typical implementation
     * for the property looks like:
     *
     * ```
     * override var persistentArgumentsForDialog: Bundle?
     *    get() = arguments
     *    set(value) {
     *        arguments = value
     *    }
     * ```
     */
    var persistentArgumentsForDialog: Bundle?

    fun setListenerForDialog(listener: Listener) {
        this.listener = listener
        // Creates the arguments bundle when the dialog has none yet, so the identifier still gets
        // stored.
        val bundle = persistentArgumentsForDialog
            ?: Bundle().also { persistentArgumentsForDialog = it }
        bundle.putString(ARG_LISTENER_IDENTIFIER, listener.listenerIdentifier)
    }

    fun findListener(context: Context): Listener? {
        // A listener that is still held in memory wins over any lookup.
        listener?.let { return it }

        val args = persistentArgumentsForDialog ?: return null
        // Without arguments or a stored identifier there is nothing to search for.
        val listenerIdentifier = args.getString(ARG_LISTENER_IDENTIFIER) ?: return null

        (context as? IdentifiableListener)?.let {
            if (it.listenerIdentifier == listenerIdentifier)
                return it as? Listener
        }

        when (context) {
            is FragmentActivity -> {
                // Check for fragments with identifiable listeners
                context.supportFragmentManager.fragments.forEach {
                    (it as? IdentifiableListener)?.apply {
                        if (listenerIdentifier == this.listenerIdentifier)
                            return this as? Listener
                    }
                }

                // Check for views with identifiable listeners
                val rootView = context.findViewById<View>(android.R.id.content)
                if (rootView is ViewGroup)
                    return findListener(rootView, listenerIdentifier)
            }
            else -> {}
        }

        // Contexts other than FragmentActivity are only compared themselves.
        return null
    }

    /**
     * Pre-order depth-first search. The group is checked first, then each child in order, and the
     * first match ends the search.
     */
    private fun findListener(
        viewGroup: ViewGroup,
        listenerIdentifier: String
    ): Listener? {
        (viewGroup as? IdentifiableListener)?.let {
            if (it.listenerIdentifier == listenerIdentifier) return it as? Listener
        }
        for (child in viewGroup.children) {
            (child as? IdentifiableListener)?.let {
                if (it.listenerIdentifier == listenerIdentifier) return it as? Listener
            }
            if (child is ViewGroup) {
                findListener(child, listenerIdentifier)?.let { return it }
            }
        }
        return null
    }
}
