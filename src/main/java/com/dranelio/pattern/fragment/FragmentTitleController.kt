/*
 * Declares one call that takes a title string and a showBack flag.
 */
package com.dranelio.pattern.fragment

interface FragmentTitleController {
    fun setTitle(title: String, showBack: Boolean)
}
