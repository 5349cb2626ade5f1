/*
 * Merges two measurement collections, replacing entries whose source name and unique id match and
 * appending the rest.
 */
package health.pattern.mobile.core.model.measurement

infix fun Collection<Measurement>.merging(other: Collection<Measurement>): List<Measurement> {
    val collection = this.toMutableList()
    for (m in other) {
        // Only the first match is replaced, so duplicate keys already in the receiver stay.
        val indexToReplace = collection.indexOfFirst {
            it.sourceName == m.sourceName && it.sourceUniqueId == m.sourceUniqueId
        }
        if (indexToReplace >= 0) {
            collection[indexToReplace] = m
        } else {
            collection.add(m)
        }
    }
    return collection
}
