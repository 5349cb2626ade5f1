/*
 * Keeps a parcelable navigation stack whose last item is the shown screen, and reports changes
 * through two replaceable callbacks. push, pop, popToRoot and replace call onTopChange with a
 * forward flag, a flag that is true only for popToRoot and replace, and the new top item;
 * modifyTopContentState rewrites the top item and calls onTopContentStateChange.
 */
package health.pattern.mobile.core.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NavigableState<BaseContentState : Parcelable>(
    val stack: MutableList<NavigationItemState<BaseContentState>>,
) : Parcelable {

    /**
     * Parcelize writes only primary constructor properties, so both callbacks go back to no-ops
     * after the state is restored from a parcel.
     */
    var onTopChange: (Boolean, Boolean, NavigationItemState<BaseContentState>) -> Unit = { _, _, _ -> }
    var onTopContentStateChange: (BaseContentState) -> Unit = {}

    /**
     * Throws if the stack is empty.
     */
    val top: NavigationItemState<BaseContentState> get() = stack.last()

    inline fun <reified CS : BaseContentState> topContentState(): CS? =
        stack.lastOrNull()?.contentState as? CS

    inline fun <reified CS : BaseContentState> modifyTopContentState(change: CS.() -> CS) {
        stack.lastOrNull()?.let { current ->
            // Nothing changes when the top content is not of the requested type
            val updated = current.copy(contentState = (current.contentState as? CS ?: return).change())
            stack[stack.lastIndex] = updated
            onTopContentStateChange.invoke(updated.contentState)
        }
    }

    fun push(item: NavigationItemState<BaseContentState>) {
        stack.add(item)
        onTopChange.invoke(true, false, item)
    }

    fun pop(): Boolean =
        if (stack.size > 1) {
            stack.removeLast()
            onTopChange.invoke(false, false, stack.last())
            true
        } else {
            false
        }

    fun popToRoot() {
        // A stack of one item or fewer leaves the stack as it is and fires no callback.
        if (stack.size <= 1) return
        while (stack.size > 1) stack.removeLast()
        onTopChange.invoke(false, true, stack.last())
    }

    fun replace(stack: List<NavigationItemState<BaseContentState>>, forward: Boolean) {
        this.stack.clear()
        this.stack += stack
        onTopChange.invoke(forward, true, this.stack.last())
    }
}
