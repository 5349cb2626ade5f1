/*
 * Stores a user and group members through UserSync and GroupMemberSync over an in-memory database.
 * Then it builds new sync instances on the same database and secure storage and checks they read
 * the data back. That includes which member is active and which features apply. The service is a
 * proxy that throws on any call, so everything read back must come from local storage. Each store
 * is awaited by polling its listener while idling the Robolectric main looper.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import android.os.Looper
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.core.platform.CorePlatform
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.network.NetworkModule
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.security.SecureStorage
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.user.Gender
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * What UserSync and GroupMemberSync are given is stored in the database (and the chosen member in
 * secure storage), so a new instance reads it back.
 */
@RunWith(AppTestRunner::class)
@Config(application = android.app.Application::class)
class UserAndGroupMemberSyncTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val objectMapper = NetworkModule().provideLocalObjectMapper()
    /**
     * The SupervisorJob keeps one failed child from cancelling the scope the syncs run on.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val databaseHelper = InMemoryDatabaseHelper(context, objectMapper)

    // Nothing here reaches the server.
    private val patternService = Proxy.newProxyInstance(
        PatternService::class.java.classLoader, arrayOf(PatternService::class.java)
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as PatternService

    @Before
    fun setUpModels() {
        // Sets up the core's models before each test body runs.
        CorePlatform.initialize()
    }

    @Test
    fun userSyncStoresAndReadsBackTheUser() {
        // Patient chat is the user's only feature, so hasChat below is true and the medications
        // check false.
        val user = user("u1", setOf(ServerEnum.wrap(UserFeature.patientChat)))

        UserSync(context, scope, databaseHelper, patternService).store(user)

        // A new instance is built so that what it returns comes from the database, not from the
        // first instance's state.
        val readBack = UserSync(context, scope, databaseHelper, patternService)
        assertEquals(user, readBack.blockingLatest())
        assertTrue(readBack.hasChat())
        assertFalse(readBack.hasFeature(UserFeature.medications))
    }

    @Test
    fun groupMemberSyncStoresAndReadsBackTheMembersAndTheActiveOne() {
        // The chosen member's href is kept in secure storage, so both syncs are given this one
        // instance.
        val secureStorage = SecureStorage(context, "test_secure_storage", objectMapper)
        val first = groupMember("m1", null)
        // Only the second member lists medications; the first has no feature set at all.
        val second = groupMember("m2", setOf(ServerEnum.wrap(UserFeature.medications)))
        val sync = GroupMemberSync(context, scope, databaseHelper, patternService, secureStorage)

        sync.store(listOf(first, second))
        // With no member chosen the first one is active.
        assertEquals(first, sync.activeGroupMember)
        sync.setActiveGroupMemberHref(second.href)

        // Reads the members from the database and the chosen href from secure storage.
        val readBack = GroupMemberSync(context, scope, databaseHelper, patternService, secureStorage)
        assertEquals(listOf(first, second), readBack.blockingLatest())
        assertEquals(second.href, readBack.activeGroupMemberHref.value)
        assertEquals(second, readBack.activeGroupMember)
        assertTrue(readBack.hasFeature(UserFeature.medications))
    }

    /**
     * Updates the sync and waits for its listener, which is called on the main looper once the
     * data is saved.
     */
    private fun <T : Any> SyncManager<T, *>.store(data: T) {
        // The listener runs on the main looper, which this thread idles below, so the flag is set
        // and read on the same thread.
        var stored = false
        update(data, SyncManager.Listener { stored = true })
        // Ten seconds in all, checked between 5 ms sleeps.
        val deadline = System.currentTimeMillis() + 10_000
        while (!stored) {
            check(System.currentTimeMillis() < deadline) { "The data was not stored in time" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Only uuid and features vary; the other fields are fixed values, empty or null.
     */
    private fun user(uuid: String, features: Set<ServerEnum<UserFeature>>) = User(
        uuid = uuid, href = "/api/users/$uuid", firstName = "Ann", lastName = "Lee", mobileNumber = null,
        email = "ann@example.com", timeZone = "America/Chicago", settings = null, notificationSettings = null,
        routine = null, birthDate = null, gender = ServerEnum.wrap(Gender.preferNotToSay), features = features,
        tags = emptyList(), mobileNumberVerified = false, emailAddressVerified = true, guest = false,
        attributes = null, onboardingComplete = true
    )

    /**
     * The href is built from the uuid under group g1, so each member's href is unique and can be
     * chosen through setActiveGroupMemberHref.
     */
    private fun groupMember(uuid: String, features: Set<ServerEnum<UserFeature>>?) = GroupMember(
        href = "/api/groups/g1/members/$uuid", uuid = uuid, groupUuid = "g1", userLink = Link("/api/users/u1", "Ann"),
        user = null, settings = null, groupAccessibleSettings = null, attributes = emptyMap(), features = features,
        tags = null, onboardingComplete = true
    )
}
