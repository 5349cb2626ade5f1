/*
 * Passes a task and the screen it was opened from to task completion. The Task goes into a
 * LargeExtras store keyed by its href, and only the returned reference and the origin enum go into
 * an Intent. fromIntent or fromSavedStateHandle rebuild the pair from the same two keys, and
 * getTaskFromRef turns the reference back into a Task until clearTaskRef removes it.
 */
package com.dranelio.pattern.activity.taskcompletion

import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.util.LargeExtras

data class TaskCompletionData(
    val taskRef: LargeExtras.Ref<String>,
    val openedFrom: AnalyticsLogger.TaskEventFromLocation,
) : Parcelable {

    companion object {
        /**
         * Both keys carry the class's qualified name as a prefix, so they do not clash with other
         * extras; the same keys are used for Intents and for SavedStateHandle.
         */
        val EXTRA_TASK_REF = TaskCompletionData::class.qualifiedName!! + ".EXTRA_TASK_REF"
        val EXTRA_FROM = TaskCompletionData::class.qualifiedName!! + ".EXTRA_FROM"

        /**
         * One store serves putInIntent, getTaskFromRef and clearTaskRef, and each Task in it is
         * keyed by its href.
         */
        private val EXTRA_TASKS = LargeExtras<Task, String>(
            keySelector = { it.href },
        )

        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        @JvmStatic
        fun fromIntent(intent: Intent): TaskCompletionData? {
            // The typed extras lookups are only used above API 33
            val taskRef = (if (Build.VERSION.SDK_INT > 33) {
                // The typed overload can only name the raw Ref class, so the result is cast to
                // Ref<String>; a missing extra makes the whole call return null.
                intent.getParcelableExtra(EXTRA_TASK_REF, LargeExtras.Ref::class.java)
            } else {
                intent.getParcelableExtra<LargeExtras.Ref<String>>(EXTRA_TASK_REF)
            }) as LargeExtras.Ref<String>? ?: return null
            // Both extras must be present: an Intent that lacks either one gives null, not a
            // partial object.
            val openedFrom = (if (Build.VERSION.SDK_INT > 33) {
                intent.getSerializableExtra(EXTRA_FROM, AnalyticsLogger.TaskEventFromLocation::class.java)
            } else {
                intent.getSerializableExtra(EXTRA_FROM) as? AnalyticsLogger.TaskEventFromLocation
            }) ?: return null
            return TaskCompletionData(
                taskRef = taskRef,
                openedFrom = openedFrom,
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TaskCompletionData? {
            // Reads the same keys as fromIntent; the early returns inside the argument list make
            // the result null if either value is absent.
            return TaskCompletionData(
                taskRef = savedStateHandle.get<LargeExtras.Ref<String>>(EXTRA_TASK_REF) ?: return null,
                openedFrom = savedStateHandle.get<AnalyticsLogger.TaskEventFromLocation>(EXTRA_FROM) ?: return null,
            )
        }

        @JvmStatic
        fun putInIntent(
            intent: Intent,
            task: Task,
            from: AnalyticsLogger.TaskEventFromLocation,
        ): Intent {
            // Only the reference from the store is put in the Intent, not the Task itself, so the
            // receiver needs getTaskFromRef to get the Task back.
            intent.putExtra(EXTRA_TASK_REF, EXTRA_TASKS.add(task))
            intent.putExtra(EXTRA_FROM, from)
            return intent
        }

        @JvmStatic
        fun getTaskFromRef(taskRef: LargeExtras.Ref<String>): Task? {
            return EXTRA_TASKS.get(taskRef)
        }

        @JvmStatic
        fun clearTaskRef(taskRef: LargeExtras.Ref<String>) {
            EXTRA_TASKS.remove(taskRef)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<TaskCompletionData> = object : Parcelable.Creator<TaskCompletionData> {
            override fun createFromParcel(parcel: Parcel): TaskCompletionData {
                // Reads in the order writeToParcel writes: the reference first, then the enum
                // name; a null or unknown name throws instead of returning null.
                return TaskCompletionData(
                    taskRef = LargeExtras.Ref.CREATOR.createFromParcel(parcel) as LargeExtras.Ref<String>,
                    openedFrom = AnalyticsLogger.TaskEventFromLocation.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<TaskCompletionData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        taskRef.writeToParcel(out, flags)
        // The enum is written by name, so createFromParcel's valueOf needs a constant with exactly
        // that name.
        out.writeString(openedFrom.name)
    }

}
