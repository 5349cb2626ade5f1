// Stand-in for androidx.compose.ui:ui-viewbinding (not served at 1.7.6): AndroidViewBinding, a view
// binding inflated into an AndroidView.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding

/**
 * Inflates the binding once with [factory] (the parent is only lent for layout parameters, not
 * attached to) and shows its root; [update] runs on the binding after each composition. When the
 * view leaves the composition, fragments its layout added through a FragmentContainerView are
 * removed, so that the layout can be inflated again later.
 */
@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {}
) {
    val holder = remember { BindingHolder<T>() }
    AndroidView(
        factory = { context ->
            val binding = factory(LayoutInflater.from(context), FrameLayout(context), false)
            holder.binding = binding
            binding.root
        },
        modifier = modifier,
        onRelease = { root -> removeFragments(root) },
        update = { holder.binding?.update() }
    )
}

private class BindingHolder<T> {
    var binding: T? = null
}

private fun removeFragments(view: View) {
    val fragmentManager = view.context.fragmentActivity()?.supportFragmentManager ?: return
    if (fragmentManager.isStateSaved) return
    if (view is FragmentContainerView) {
        fragmentManager.findFragmentById(view.id)?.let {
            fragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
    }
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) removeFragments(view.getChildAt(i))
    }
}

private tailrec fun Context.fragmentActivity(): FragmentActivity? = when (this) {
    is FragmentActivity -> this
    is ContextWrapper -> baseContext.fragmentActivity()
    else -> null
}
