/*
 * A memberless base type whose type parameter names the target of JsonMapper calls.
 */
package health.pattern.mobile.core.platform

abstract class JsonMapping<T>
