package health.pattern.mobile.core

import health.pattern.mobile.core.resource.StringResource
import java.lang.reflect.Proxy

/**
 * An implementation of the interface [type] whose strings are the path of the member that made
 * them, e.g. "strings.edit.doseTitle(2)", so tests can tell which text a controller chose. Members
 * returning another interface give a stub of it; any other member fails.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> textStub(type: Class<T>, path: String): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        val name = "$path.${method.name.removePrefix("get").replaceFirstChar { it.lowercase() }}" +
            (args?.joinToString(",", "(", ")") ?: "")
        when {
            method.name == "toString" -> path
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "equals" -> proxy === args?.get(0)
            method.returnType == StringResource::class.java -> StringResource.forString(name)
            method.returnType.isInterface -> textStub(method.returnType, name)
            else -> throw UnsupportedOperationException(name)
        }
    } as T

internal inline fun <reified T> textStub(path: String): T = textStub(T::class.java, path)

/** An implementation of the interface [T] that returns [values] by member name. */
@Suppress("UNCHECKED_CAST")
internal inline fun <reified T> valuesStub(vararg values: Pair<String, Any?>): T {
    val byName = values.toMap()
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "toString" -> "${T::class.java.simpleName}$byName"
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            else -> {
                val name = method.name.removePrefix("get").replaceFirstChar { it.lowercase() }
                if (name in byName) byName[name] else throw UnsupportedOperationException(name)
            }
        }
    } as T
}
