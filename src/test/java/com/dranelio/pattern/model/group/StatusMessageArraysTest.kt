package com.dranelio.pattern.model.group

import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.state.TaskState
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class StatusMessageArraysTest {
    private val context = RuntimeEnvironment.getApplication()

    // The persona's status arrays are looked up by a name built at run time (getIdentifier), so nothing
    // but a run checks that each name the code can build exists.
    @Test
    fun everyPersonaHasStatusMessagesForEveryTaskState() {
        for (persona in GroupMemberSettings.Persona.values()) {
            for (state in TaskState.values()) {
                val messages = persona.getAllPossibleStatusMessages(state).resolve(context)
                assertTrue("$persona $state", messages.isNotEmpty() && messages.none { it.isBlank() })
            }
        }
    }
}
