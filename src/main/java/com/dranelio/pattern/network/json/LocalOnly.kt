/*
 * Marker annotation kept at runtime so Jackson can find it by reflection.
 */
package com.dranelio.pattern.network.json

@Retention(AnnotationRetention.RUNTIME)
annotation class LocalOnly
