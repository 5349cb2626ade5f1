/*
 * Lets a type supply an Int used as its user-facing string.
 */
package com.dranelio.pattern.model

interface Displayable {
    val userFacingString: Int
}
