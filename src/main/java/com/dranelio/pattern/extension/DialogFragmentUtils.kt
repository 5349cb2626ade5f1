/*
 * Shows and dismisses DialogFragments through a FragmentManager, with variants that do nothing
 * unless a lifecycle owner is at least RESUMED. Activity overloads use supportFragmentManager and
 * fragment overloads use parentFragmentManager, and each passes on to the variant that takes the
 * manager explicitly. The listen variants call setListenerForDialog before show, so the listener
 * is set on the dialog before it is handed to the manager. The object at the end exposes each
 * extension as a @JvmStatic function that takes the receiver as its first argument.
 */
package com.dranelio.pattern.extension

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.dranelio.pattern.fragment.dialog.IdentifiableListener
import com.dranelio.pattern.fragment.dialog.ListenableDialog

fun DialogFragment.show(activity: FragmentActivity, tag: String?) {
    this.show(activity.supportFragmentManager, tag)
}

/**
 * Uses parentFragmentManager, the manager that holds this fragment rather than its child manager,
 * so the dialog is added beside the fragment.
 */
fun DialogFragment.show(fragment: Fragment, tag: String?) {
    this.show(fragment.parentFragmentManager, tag)
}

/**
 * Returns silently, showing nothing and telling the caller nothing, when owner is below RESUMED
 * (for example STARTED or CREATED). The owner checked and the manager used are separate arguments,
 * so the state tested need not belong to that manager.
 */
fun DialogFragment.showIfActive(owner: LifecycleOwner, fragmentManager: FragmentManager, tag: String?) {
    if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

    this.show(fragmentManager, tag)
}

fun DialogFragment.showIfActive(activity: FragmentActivity, tag: String?) {
    showIfActive(activity, activity.supportFragmentManager, tag)
}

fun DialogFragment.showIfActive(fragment: Fragment, tag: String?) {
    showIfActive(fragment, fragment.parentFragmentManager, tag)
}

/**
 * The listener is set before show is called, so it is already on the dialog when the manager adds
 * it.
 */
fun <Dialog : DialogFragment, Listener : IdentifiableListener> Dialog.showAndListen(listener: Listener, fragmentManager: FragmentManager, tag: String?)
    where Dialog : ListenableDialog<Listener> {

    setListenerForDialog(listener)
    show(fragmentManager, tag)
}

fun <Dialog : DialogFragment, Listener : IdentifiableListener> Dialog.showAndListen(listener: Listener, tag: String?)
    where Dialog : ListenableDialog<Listener> {

    // The manager is chosen from the listener's own type, so the listener must be an activity or a
    // fragment. Any other listener throws IllegalArgumentException before setListenerForDialog
    // runs, so no listener is left set on the dialog.
    when(listener) {
        is FragmentActivity -> showAndListen(listener, listener.supportFragmentManager, tag)
        is Fragment -> showAndListen(listener, listener.parentFragmentManager, tag)
        else -> throw IllegalArgumentException("Listener must also be a FragmentActivity or Fragment")
    }
}

/**
 * The RESUMED check is made on lifecycleOwner, not on the listener, so the listener's own state is
 * not consulted.
 */
fun <Dialog : DialogFragment, Listener : IdentifiableListener> Dialog.showIfActiveAndListen(listener: Listener, lifecycleOwner: LifecycleOwner, fragmentManager: FragmentManager, tag: String?)
    where Dialog : ListenableDialog<Listener> {

    if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

    showAndListen(listener, fragmentManager, tag)
}

fun <Dialog : DialogFragment, Listener : IdentifiableListener> Dialog.showIfActiveAndListen(listener: Listener, tag: String?)
    where Dialog : ListenableDialog<Listener> {

    // Only a listener that is a LifecycleOwner has its state checked; a RESUMED or later listener
    // is shown, and any earlier state returns without showing.
    if (listener is LifecycleOwner) {
        if (!listener.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        showAndListen(listener, tag)
    } else {
        // A listener that is not a LifecycleOwner cannot be a FragmentActivity or Fragment, so
        // showAndListen reaches its else branch and throws IllegalArgumentException.
        showAndListen(listener, tag)
    }
}

/**
 * A missing tag, or a tag held by a fragment that is not a DialogFragment, is ignored without
 * error. dismissAllowingStateLoss lets the dismissal go ahead even after state has been saved.
 */
fun FragmentManager.dismissDialogByTag(tag: String) {
    val fragment = findFragmentByTag(tag)
    if (fragment != null && fragment is DialogFragment) {
        fragment.dismissAllowingStateLoss()
    }
}

/**
 * Below RESUMED nothing is dismissed, and the dialog stays in the manager.
 */
fun LifecycleOwner.dismissDialogByTagIfActive(fragmentManager: FragmentManager, tag: String) {
    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

    fragmentManager.dismissDialogByTag(tag)
}

fun FragmentActivity.dismissDialogByTagIfActive(tag: String) {
    dismissDialogByTagIfActive(supportFragmentManager, tag)
}

/**
 * Looks in parentFragmentManager, the same manager that show(fragment, tag) adds to, so a dialog
 * shown that way can be found by its tag.
 */
fun Fragment.dismissDialogByTagIfActive(tag: String) {
    dismissDialogByTagIfActive(parentFragmentManager, tag)
}

/**
 * The functions above as static calls that take the dialog, or the fragment manager or owner, as
 * their first argument, for Java and for Kotlin callers that name this class.
 */
object DialogFragmentUtils {
    @JvmStatic
    fun show(dialog: DialogFragment, activity: FragmentActivity, tag: String?) = dialog.show(activity, tag)

    @JvmStatic
    fun show(dialog: DialogFragment, fragment: Fragment, tag: String?) = dialog.show(fragment, tag)

    @JvmStatic
    fun showIfActive(dialog: DialogFragment, owner: LifecycleOwner, fragmentManager: FragmentManager, tag: String?) =
        dialog.showIfActive(owner, fragmentManager, tag)

    @JvmStatic
    fun showIfActive(dialog: DialogFragment, activity: FragmentActivity, tag: String?) = dialog.showIfActive(activity, tag)

    @JvmStatic
    fun showIfActive(dialog: DialogFragment, fragment: Fragment, tag: String?) = dialog.showIfActive(fragment, tag)

    @JvmStatic
    fun <Dialog : DialogFragment, Listener : IdentifiableListener> showAndListen(dialog: Dialog, listener: Listener, fragmentManager: FragmentManager, tag: String?)
        where Dialog : ListenableDialog<Listener> = dialog.showAndListen(listener, fragmentManager, tag)

    @JvmStatic
    fun <Dialog : DialogFragment, Listener : IdentifiableListener> showAndListen(dialog: Dialog, listener: Listener, tag: String?)
        where Dialog : ListenableDialog<Listener> = dialog.showAndListen(listener, tag)

    @JvmStatic
    fun <Dialog : DialogFragment, Listener : IdentifiableListener> showIfActiveAndListen(dialog: Dialog, listener: Listener, lifecycleOwner: LifecycleOwner, fragmentManager: FragmentManager, tag: String?)
        where Dialog : ListenableDialog<Listener> = dialog.showIfActiveAndListen(listener, lifecycleOwner, fragmentManager, tag)

    @JvmStatic
    fun <Dialog : DialogFragment, Listener : IdentifiableListener> showIfActiveAndListen(dialog: Dialog, listener: Listener, tag: String?)
        where Dialog : ListenableDialog<Listener> = dialog.showIfActiveAndListen(listener, tag)

    @JvmStatic
    fun dismissDialogByTag(fragmentManager: FragmentManager, tag: String) = fragmentManager.dismissDialogByTag(tag)

    @JvmStatic
    fun dismissDialogByTagIfActive(owner: LifecycleOwner, fragmentManager: FragmentManager, tag: String) =
        owner.dismissDialogByTagIfActive(fragmentManager, tag)

    @JvmStatic
    fun dismissDialogByTagIfActive(activity: FragmentActivity, tag: String) = activity.dismissDialogByTagIfActive(tag)

    @JvmStatic
    fun dismissDialogByTagIfActive(fragment: Fragment, tag: String) = fragment.dismissDialogByTagIfActive(tag)
}
