package health.pattern.mobile.core.resource

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreResourcesTest {
    @Test
    fun corePluralResolvesThroughTheAppsContext() {
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals("1 point", resources.getQuantityString(R.plurals.Challenge_Points_Full, 1, 1))
        assertEquals("3 points", resources.getQuantityString(R.plurals.Challenge_Points_Full, 3, 3))
    }
}
