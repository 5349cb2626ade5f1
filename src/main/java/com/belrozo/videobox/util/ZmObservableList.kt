/*
 * Reports changes made through its add, remove, retainAll and clear overrides to registered
 * observers. Each override runs the ArrayList version first, then, if the list changed, gives each
 * observer the affected elements followed by onSizeChanged. Bulk removals collect the removed
 * items before the superclass call, while they can still be found.
 */
package com.belrozo.videobox.util

import us.zoom.proguard.ObservableListObserver

class ZmObservableList<E> : ArrayList<E>() {
    /**
     * A HashSet, so registering the same observer twice is ignored and the order observers are
     * called in is unspecified.
     */
    private val observers: HashSet<ObservableListObserver<E>> = HashSet()

    /**
     * Returns condition, so mutators can hand the ArrayList result straight back.
     */
    private fun runIfTrue(condition: Boolean, block: () -> Unit): Boolean {
        if (condition) {
            block()
        }
        return condition
    }

    /**
     * Iterates the live set, so adding or removing observers from inside a callback throws
     * ConcurrentModificationException.
     */
    private fun forEachObserver(block: ObservableListObserver<E>.() -> Unit) : Unit {
        with(observers.iterator()) {
            forEach { it.block() }
        }
    }

    override val size : Int
        get() {
            return super.size
        }

    fun addObserver(observer: ObservableListObserver<E>) { observers.add(observer) }

    fun removeObserver(observer: ObservableListObserver<E>) { observers.remove(observer) }

    override fun add(element: E): Boolean {
        val r = super.add(element)
        return runIfTrue(r) {
            forEachObserver {
                onAdded(element)
                onSizeChanged()
            }
        }
    }

    /**
     * Always notifies, since this ArrayList.add returns nothing; an out-of-range index throws
     * before any notification.
     */
    override fun add(index: Int, element: E): Unit {
        super.add(index, element)
        forEachObserver {
            onAdded(element)
            onSizeChanged()
        }
    }

    override fun addAll(index: Int, elements: Collection<E>): Boolean {
        val r = super.addAll(index, elements)
        return runIfTrue(r) {
            forEachObserver {
                onAdded(elements)
                onSizeChanged()
            }
        }
    }

    override fun addAll(elements: Collection<E>): Boolean {
        val r = super.addAll(elements)
        return runIfTrue(r) {
            forEachObserver {
                onAdded(elements)
                onSizeChanged()
            }
        }
    }

    /**
     * Notifies even if the list was already empty.
     */
    override fun clear() {
        super.clear()
        forEachObserver {
            onClear()
            onSizeChanged()
        }
    }

    override fun remove(element: E): Boolean {
        val r = super.remove(element)
        return runIfTrue(r) {
            forEachObserver {
                onRemoved(element)
                onSizeChanged()
            }
        }
    }

    override fun removeAll(elements: Collection<E>): Boolean {

        // Collected before removal, as contains is false afterwards; list [a, a, b] minus [a]
        // gives ts [a].
        val ts = mutableListOf<E>()

        for (it in elements) {
            if (this@ZmObservableList.contains(it)) {
                ts.add(it)
            }
        }

        val r = super.removeAll(elements.toSet())
        return runIfTrue(r) {
            forEachObserver {
                onRemoved(ts)
                onSizeChanged()
            }
        }
    }

    /**
     * The removed element is passed to observers and returned; a bad index throws before
     * notifying.
     */
    override fun removeAt(index: Int): E {
        val r = super.removeAt(index)
        forEachObserver {
            onRemoved(r)
            onSizeChanged()
        }
        return r
    }

    override fun retainAll(elements: Collection<E>): Boolean {

        // Holds one entry per removed occurrence: list [a, b, b] retaining [a] gives [b, b].
        val removed = mutableListOf<E>()

        for (it in iterator()) {
            if (!elements.contains(it)) {
                removed.add(it)
            }
        }

        val r = super.retainAll(elements.toSet())

        return runIfTrue(r) {
            forEachObserver {
                onRemoved(removed)
                onSizeChanged()
            }
        }
    }
}
