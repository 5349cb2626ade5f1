package com.dranelio.pattern

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import java.lang.reflect.Method
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowEnvironment

/**
 * Runs a test under Robolectric with a software "AndroidKeyStore" provider in place, which
 * Robolectric lacks and SecureStorage's encrypted preferences need. The provider is installed from
 * outside the sandbox, before the Application is created, and uses only java.security types, so
 * the sandbox's classes can reach it.
 *
 * As Android does before Application.onCreate, the manifest's content providers are created
 * (FirebaseInitProvider initializes Firebase there). Robolectric creates the Application anew for
 * each test but keeps its class loader, so what is initialized once per process (Firebase,
 * WorkManager, ThreeTen's zone rules, the combined logger) is reset before each test, as a new process would have it.
 * The app's process is set up as on a phone online ([PhoneApplication]).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        if (Security.getProvider(AndroidKeyStoreProvider.NAME) == null) {
            Security.addProvider(AndroidKeyStoreProvider())
        }
    }

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        fun field(className: String, name: String) = sandbox.robolectricClassLoader.loadClass(className)
            .getDeclaredField(name).apply { isAccessible = true }
        field("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance").set(null, null)
        field("androidx.work.impl.WorkManagerImpl", "sDefaultInstance").set(null, null)
        (field("org.threeten.bp.zone.ZoneRulesInitializer", "INITIALIZED").get(null) as AtomicBoolean).set(false)
        (field("org.threeten.bp.zone.ZoneRulesInitializer", "INITIALIZER").get(null) as AtomicReference<*>).set(null)
        sandbox.robolectricClassLoader.loadClass("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null)
        // The combined logger is injected once per process, from that process's Application.
        val logger = field("com.dranelio.pattern.log.SharedCombinedLogger", "injector\$delegate").get(null)
        fun lazyField(name: String) = logger.javaClass.getDeclaredField(name).apply { isAccessible = true }
        lazyField("initializer").set(logger, field("com.dranelio.pattern.log.SharedCombinedLogger\$injector\$2", "INSTANCE").get(null))
        lazyField("_value").set(logger, field("kotlin.UNINITIALIZED_VALUE", "INSTANCE").get(null))
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.java).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun getExtraShadows(method: FrameworkMethod): Array<Class<*>> =
        super.getExtraShadows(method) + PhoneApplication::class.java

    /**
     * Android's part for the app's process, done when the Application is attached, before its onCreate: the process
     * name that Android gives an app whose manifest names none (Robolectric leaves it null from API 28, and WorkManager
     * then takes the app for a secondary process and never runs its work), a default network that is connected and
     * validated (a CONNECTED constraint is met), and external storage mounted.
     */
    @Implements(android.app.Application::class)
    class PhoneApplication : ShadowApplication() {
        override fun callAttach(context: Context) {
            super.callAttach(context)
            context.applicationInfo.processName = context.packageName
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork)).apply {
                addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        }
    }

    class AndroidKeyStoreProvider : Provider(NAME, 1.0, "Software stand-in for the Android key store in tests") {
        init {
            put("KeyStore.$NAME", AndroidKeyStoreSpi::class.java.name)
            put("KeyGenerator.AES", AesKeyGeneratorSpi::class.java.name)
        }

        companion object {
            const val NAME = "AndroidKeyStore"
            val keys: MutableMap<String, SecretKey> = Collections.synchronizedMap(mutableMapOf())
        }
    }

    class AndroidKeyStoreSpi : KeyStoreSpi() {
        private val keys get() = AndroidKeyStoreProvider.keys
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = alias in keys
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = alias in keys
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
    }

    /**
     * Generates an AES key and keeps it under the alias of the KeyGenParameterSpec, which is read
     * by reflection because that class lives in the sandbox.
     */
    class AesKeyGeneratorSpi : KeyGeneratorSpi() {
        private var alias: String? = null
        private var keySize = 256

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            keySize = keysize
        }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            keySize = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
        }
        override fun engineGenerateKey(): SecretKey {
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(keySize) }.generateKey()
            alias?.let { AndroidKeyStoreProvider.keys[it] = key }
            return key
        }
    }
}
