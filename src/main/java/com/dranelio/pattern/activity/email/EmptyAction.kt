/*
 * Shared function object of type () -> Unit that does nothing.
 */
package com.dranelio.pattern.activity.email

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
