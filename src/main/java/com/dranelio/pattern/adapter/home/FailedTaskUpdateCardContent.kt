/*
 * Card for a task update that failed. It reuses a TaskCardContent built from the same task for its
 * icon, accent colour and title, while showing an empty body with an arrow accessory.
 */
package com.dranelio.pattern.adapter.home

import android.content.Context
import android.view.View
import com.dranelio.pattern.R
import com.dranelio.pattern.persistence.FailedTaskUpdateStore
import health.pattern.mobile.core.resource.ColorResource

class FailedTaskUpdateCardContent(
    val failedTaskUpdate: FailedTaskUpdateStore.Update
) : CardContent {
    /**
     * Built once per instance and delegated to by the icon, colour and title getters below.
     */
    private val taskCardContent = TaskCardContent(failedTaskUpdate.task, false)

    /**
     * Empty produces a plain View, which is why configureCardContentView below has nothing to
     * bind.
     */
    override fun contentType() = CardContentType.Empty
    override val cardIcon: Int
        get() = taskCardContent.cardIcon
    override val accessoryIcon = R.drawable.card_accessory_arrow
    override val accentColor: ColorResource?
        get() = taskCardContent.accentColor
    override val statusIcon = 0

    /**
     * For a task uuid "x" this gives "failedTaskUpdate-x".
     */
    override val uniqueIdentifier: String
        get() = "failedTaskUpdate-" + failedTaskUpdate.task.uuid

    override fun title(context: Context): CharSequence? {
        return taskCardContent.title(context)
    }

    override fun subtitle(context: Context, listContext: CardListContext): CharSequence? {
        return null
    }

    override fun configureCardContentView(contentView: View) {
        // no-op
    }
}
