/*
 * Resolves Strings resources against the Robolectric application context. One test checks that
 * resource arguments are resolved and placed in order, and the other checks that a plural resource
 * picks the form that matches its count.
 */
package health.pattern.mobile.core.resource

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreResourcesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun stringsValueWithArgumentsResolvesItsNestedResourcesInOrder() {
        // The status resource and a literal time are both arguments and are resolved before being
        // placed into the format, giving "Completed 9:00 AM".
        val text = Strings.Home.Task.Common.terminalStatus(Strings.TaskStatus.completed, StringResource.forString("9:00 AM"))
        assertEquals("Completed 9:00 AM", text.resolve(context))
    }

    @Test
    fun stringsPluralPicksTheFormForItsCount() {
        // A count of 1 selects the singular form and 3 selects the plural form.
        assertEquals("1 point", Strings.Challenge.Points.full(1).resolve(context))
        assertEquals("3 points", Strings.Challenge.Points.full(3).resolve(context))
    }
}
