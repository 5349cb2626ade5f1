/*
 * Turns a Boolean into a Long, true as 1 and false as 0, for Long database columns.
 */
package health.pattern.mobile.core.persistence.common.adapter

public fun Boolean.asDbLong(): Long {
    return if (this) {
        1
    } else {
        0
    }
}
