/*
 * Starts fragments with slide animations, using the tag as both the fragment tag and the
 * back-stack entry name; topOfBackStack depends on that pairing to find the current top fragment.
 */
package com.dranelio.pattern.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dranelio.pattern.R

fun FragmentManager.pushFragment(layoutId: Int, fragment: Fragment, tag: String) {
    beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right,
        )
        .replace(layoutId, fragment, tag)
        .addToBackStack(tag)
        .commit()
}

fun FragmentManager.pushFragment(fragment: Fragment, tag: String) {
    pushFragment(R.id.fragmentContainer, fragment, tag)
}

val FragmentManager.topOfBackStack: Fragment?
    get() =
        if (backStackEntryCount == 0) {
            null
        } else {
            // Looks up the newest entry's name as a fragment tag, so this finds the fragment only
            // when the entry was named with that tag, as pushFragment does.
            findFragmentByTag(getBackStackEntryAt(backStackEntryCount - 1).name)
        }
