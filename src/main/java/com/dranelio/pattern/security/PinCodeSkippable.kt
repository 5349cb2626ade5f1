/*
 * Lets an implementer report whether PIN code entry should be skipped.
 */
package com.dranelio.pattern.security

interface PinCodeSkippable {
    fun shouldSkipPinCodeEntry(): Boolean
}
