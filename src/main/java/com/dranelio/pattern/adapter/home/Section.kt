/*
 * Pairs a section name with its cards. The sealed Name hierarchy lists fixed section kinds plus a
 * Custom kind that carries its own text, and resolves each kind to display text.
 */
package com.dranelio.pattern.adapter.home

import android.content.Context
import com.dranelio.pattern.R

data class Section(
    val name: Name,
    val cards: List<Card>,
) {
    sealed class Name {
        object Empty : Name()
        object Messages : Name()
        object Goals : Name()
        object Tips : Name()
        object ToDo : Name()
        object Upcoming : Name()
        object Past : Name()
        data class Custom(val displayName: CharSequence) : Name()

        /**
         * Fixed kinds look up string resources through the given Context, Custom returns its
         * stored text unchanged, and Empty is the only case that yields null.
         */
        fun getDisplayName(context: Context): CharSequence? = when (this) {
            is Empty -> null
            is Messages -> context.getString(R.string.section_messages)
            is Goals -> context.getString(R.string.section_goals)
            is Tips -> context.getString(R.string.section_tips)
            is ToDo -> context.getString(R.string.section_to_do)
            is Upcoming -> context.getString(R.string.section_upcoming)
            is Past -> context.getString(R.string.section_past)
            is Custom -> displayName
        }
    }
}
