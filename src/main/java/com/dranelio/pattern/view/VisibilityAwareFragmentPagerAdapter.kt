package com.dranelio.pattern.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dranelio.pattern.util.FragmentPagerUtils

/**
 * A view pager adapter that can ask the fragments it hosts to refresh just before they're
 * presented to the user. You can roughly think of this as the ViewPager equivalent to
 * UINavigationControllerDelegate.willShowViewController.
 *
 * Fragments that implement [VisibilityAware] will receive calls to [VisibilityAware.willBecomeCurrent]
 * and [VisibilityAware.willResignCurrent] when the pager changes pages.
 *
 * Usage:
 *
 * Adapter class:
 *
 * ```
 * class MyPagerAdapter(fm: FragmentManager) : VisibilityAwareFragmentPagerAdapter(fm) {
 *
 *     override fun notifyCurrent(currentScreen: Int, previousScreen: Int, pagerId: Int) {
 *         super.notifyCurrent(currentScreen, previousScreen, pagerId)
 *     }
 *
 * }
 * ```
 *
 * ViewPager changes listener:
 *
 * ```
 * viewPager.addOnPageChangeListener {
 *     onPageSelected = { screen ->
 *         pagerAdapter.notifyCurrent(screen, currentScreen, pagerContainer.id)
 *         currentScreen = screen
 *     }
 * }
 * ```
 */
abstract class VisibilityAwareFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    protected val fragmentManager = fm

    private fun findCurrentFragmentAtPosition(position: Int, pagerId: Int): Fragment? {
        // Builds the tag from the pager id and position. Returns null if no fragment with that tag
        // has been added yet.
        val tag = FragmentPagerUtils.makeFragmentName(pagerId, position.toLong())
        return fragmentManager.findFragmentByTag(tag)
    }

    /**
     * Resign goes out before become, and only when the page really changed. willBecomeCurrent
     * fires even when both screens are equal, so the page can refresh. Fragments that don't
     * implement VisibilityAware are skipped.
     */
    open fun notifyCurrent(currentScreen: Int, previousScreen: Int, pagerId: Int) {
        if (previousScreen != currentScreen) {
            (findCurrentFragmentAtPosition(previousScreen, pagerId) as? VisibilityAware)?.willResignCurrent()
        }
        (findCurrentFragmentAtPosition(currentScreen, pagerId) as? VisibilityAware)?.willBecomeCurrent()
    }
}
