/*
 * Keeps a map non-empty by building it from a required first pair plus any others, and delegates
 * Map reads to that inner map.
 */
package health.pattern.mobile.core.collection

/** A [Map] of <key, value> pairs that has at least 1 element. */
class NonEmptyMap<K, out V> private constructor(private val inner: Map<K, V>) : Map<K, V> by inner {

    init {
        require(inner.isNotEmpty())
    }

    constructor(first: Pair<K, V>, vararg rest: Pair<K, V>) : this(buildMap {
        put(first.first, first.second)
        // A key in rest that repeats the first pair's key replaces its value but keeps its first
        // position, so any still reads that key.
        putAll(rest)
    })

    constructor(first: Pair<K, V>, rest: Map<K, V>) : this(buildMap {
        put(first.first, first.second)
        putAll(rest)
    })

    val any: V
        get() = get(keys.first())!!
    fun getOrAny(key: K) = get(key) ?: any

    override fun toString(): String = inner.toString()

    override fun equals(other: Any?): Boolean = inner == other

    override fun hashCode(): Int = inner.hashCode()
}
