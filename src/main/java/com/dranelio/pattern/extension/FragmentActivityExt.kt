/*
 * Navigation helpers on an activity's supportFragmentManager: push a fragment into a container, by
 * default R.id.fragmentContainer, or pop back to the root.
 */
package com.dranelio.pattern.extension

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.dranelio.pattern.R

fun FragmentActivity.pushFragment(@IdRes layoutId: Int, fragment: Fragment, tag: String) {
    supportFragmentManager.pushFragment(layoutId, fragment, tag)
}

fun FragmentActivity.pushFragment(fragment: Fragment, tag: String) {
    pushFragment(R.id.fragmentContainer, fragment, tag)
}

/**
 * Each popBackStack only queues a pop, so the count is read once and one pop is queued per entry.
 * With 3 entries, 3 pops are queued and the stack is empty once they run; with 0 entries, 1..0 is
 * an empty range and nothing is popped.
 */
fun FragmentActivity.popToRoot() {
    val count = supportFragmentManager.backStackEntryCount
    for (i in 1..count) {
        supportFragmentManager.popBackStack()
    }
}
