package com.dranelio.pattern.network

/**
 * Stateless object, so every reference is the same single instance.
 */
object EmptyBody
