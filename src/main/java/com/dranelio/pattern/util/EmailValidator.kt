package com.dranelio.pattern.util

import android.util.Patterns

object EmailValidator {
    /**
     * True for a single address such as "name@example.com"; surrounding spaces are ignored.
     */
    @JvmStatic
    fun isEmailValid(email: CharSequence?): Boolean {
        val trimmed = email?.trim() ?: return false
        return trimmed.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()
    }
}
