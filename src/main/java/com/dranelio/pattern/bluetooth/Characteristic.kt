/*
 * Base for the typed characteristic contracts: each has a UUID and is Serializable.
 */
package com.dranelio.pattern.bluetooth

import java.io.Serializable
import java.util.UUID

interface Characteristic : Serializable {
    val uuid: UUID
}
