@file:JvmName("ModelFactoryKt")

package health.pattern.mobile.core.model

/**
 * Model factory.
 */
lateinit var modelFactory: ModelFactory
