package com.dranelio.pattern.view

/**
 * Fragments can implement this interface to receive information about visibilty.
 */
interface VisibilityAware {
    /**
     * Called before this page is shown, including when the same page is selected again.
     */
    fun willBecomeCurrent()

    /**
     * Called only when the pager moves away from this page.
     */
    fun willResignCurrent()
}
