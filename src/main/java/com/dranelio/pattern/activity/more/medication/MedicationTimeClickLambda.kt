/*
 * Turns an index-taking callback into a no-argument handler bound to one index.
 */
package com.dranelio.pattern.activity.more.medication

private class MedicationTimeClickLambda(
    private val onTimeClick: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onTimeClick(index)
    }
}
