package com.dranelio.pattern.network

import com.fasterxml.jackson.databind.annotation.JsonSerialize

/**
 * Stateless object, so every reference is the same single instance. It is sent as an empty JSON
 * object.
 */
@JsonSerialize
object EmptyBody {
    /**
     * The instance under the name Java callers use.
     */
    @JvmField
    val SHARED: EmptyBody = this
}
