/*
 * Gives code outside injection access to the two ObjectMapper instances from the app's core
 * dependency graph: the default one and the one bound under the name "local".
 */
package com.dranelio.pattern.network.json

import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.Application

import javax.inject.Inject
import javax.inject.Named

object SharedObjectMapper {
    @JvmStatic
    fun getInstance(): ObjectMapper = injector.objectMapper

    @JvmStatic
    val localInstance: ObjectMapper
        get() = injector.localObjectMapper

    /**
     * Injected lazily on first access, so the application's core component must exist by then.
     */
    private val injector: Injector by lazy {
        Injector().apply(Application.instance.coreComponent::inject)
    }

    class Injector {
        @Inject
        lateinit var objectMapper: ObjectMapper

        @Named("local")
        @Inject
        lateinit var localObjectMapper: ObjectMapper
    }
}
