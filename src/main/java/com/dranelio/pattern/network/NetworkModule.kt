/*
 * Dagger module that builds the app's JSON mapping and HTTP stack: two Jackson mappers from one
 * shared base configuration, an OkHttp builder carrying common headers, TLS rules and timeouts, a
 * Retrofit builder bound to the default mapper, and the finished clients and services. The OkHttp
 * and Retrofit builders are unscoped, so each provider gets a fresh builder and can change
 * timeouts or add interceptors without affecting the others. Authenticated variants append the
 * singleton auth interceptor last, so it runs after the shared header interceptors. It also
 * provides the WorkManager singleton.
 */
package com.dranelio.pattern.network

import android.content.Context

import androidx.work.WorkManager

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.dranelio.pattern.R
import com.dranelio.pattern.auth.SessionHolder
import com.dranelio.pattern.auth.SharedLogoutController
import com.dranelio.pattern.model.LocalizedString
import com.dranelio.pattern.model.TypesForHistory
import com.dranelio.pattern.model.survey.Survey
import com.dranelio.pattern.network.json.ExcludeLocalOnlySerializerModifier
import com.dranelio.pattern.network.json.ExcludeParcelableStabilitySerializerModifier
import com.dranelio.pattern.network.json.LocalizedStringDeserializer
import com.dranelio.pattern.network.json.LocalizedStringSerializer
import com.dranelio.pattern.network.json.ServerEnumDeserializer
import com.dranelio.pattern.network.json.ServerEnumKeyDeserializer
import com.dranelio.pattern.network.json.ServerEnumSerializer
import com.dranelio.pattern.network.json.SurveyDeserializer
import com.dranelio.pattern.network.json.SurveySerializer
import com.dranelio.pattern.network.json.TypesForHistoryDeserializer
import com.dranelio.pattern.util.EnvironmentUtils

import dagger.Provides

import health.pattern.mobile.core.model.ModelJsonModule
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings

import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import kotlin.collections.joinToString

import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit.converter.guava.GuavaOptionalConverterFactory

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

@dagger.Module
class NetworkModule {

    /**
     * Shared base for both mappers; each call returns a new, independent ObjectMapper, so the
     * default provider can register extra modules without changing the local one.
     */
    private fun createBaseObjectMapper(): ObjectMapper {
        // Custom serializers and deserializers for app types; the ServerEnum key deserializer lets
        // maps keyed by ServerEnum be read, not just ServerEnum values.
        val module = SimpleModule()
            .addDeserializer(Survey::class.java, SurveyDeserializer())
            .addSerializer(Survey::class.java, SurveySerializer())
            .addKeyDeserializer(ServerEnum::class.java, ServerEnumKeyDeserializer())
            .addDeserializer(ServerEnum::class.java, ServerEnumDeserializer())
            .addSerializer(ServerEnum::class.java, ServerEnumSerializer())
            .addDeserializer(LocalizedString::class.java, LocalizedStringDeserializer())
            .addSerializer(LocalizedString::class.java, LocalizedStringSerializer())
            .addDeserializer(TypesForHistory::class.java, TypesForHistoryDeserializer())
            .setSerializerModifier(ExcludeParcelableStabilitySerializerModifier())

        // Unknown JSON properties are ignored rather than failing, unknown enum names map to the
        // enum's annotated default value, and ThreeTen dates are written as ISO-8601 strings
        // instead of numeric timestamps.
        return ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, true)
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .registerModule(module)
            .registerModule(ThreeTenModule())
            .registerModule(KotlinModule())
            .registerModule(ModelJsonModule(modelJsonMappings))
    }

    @Singleton
    @Provides
    fun provideObjectMapper(): ObjectMapper {
        // Default, unqualified mapper, which is the one injected into the Retrofit builder; it
        // adds ExcludeLocalOnlySerializerModifier on top of the base module's modifier, and
        // Jackson applies both.
        return createBaseObjectMapper()
            .registerModule(SimpleModule()
                .setSerializerModifier(ExcludeLocalOnlySerializerModifier()))
    }

    @Singleton
    @Named("local")
    @Provides
    fun provideLocalObjectMapper(): ObjectMapper {
        // Mapper injected under the "local" name: the base configuration without that extra
        // modifier.
        return createBaseObjectMapper()
    }

    @Singleton
    @Provides
    fun provideOkHttpCache(context: Context): Cache {
        // Singleton scope means every client built from the base builder shares this one cache in
        // cacheDir; 5 * 1024 * 1024 = 5,242,880 bytes.
        val cacheSize = 5 * 1024 * 1024 // 5 MB
        return Cache(context.cacheDir, cacheSize.toLong())
    }

    /**
     * Unscoped, so Dagger calls this for every injection and each consumer gets its own mutable
     * builder; the providers below rely on this to customise it independently.
     */
    @Provides
    fun provideBaseHttpClientBuilder(cache: Cache): OkHttpClient.Builder {
        // At Level NONE this interceptor passes requests through without logging; raising the
        // level here turns on logging for every client built from this builder.
        val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

        // Computed once per builder; with made-up values it reads like "pkg/1.0 Android/14
        // (phone)".
        val userAgent = listOf(
            "${EnvironmentUtils.appPackage}/${EnvironmentUtils.appVersion}",
            "Android/${EnvironmentUtils.osVersion}",
            "(${EnvironmentUtils.deviceType})"
        ).joinToString(" ")

        // header() replaces any User-Agent already on the request rather than adding a second one.
        val userAgentInterceptor = Interceptor { chain ->
            val request = chain
                .request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .build()

            chain.proceed(request)
        }

        // The language is read inside the lambda, so each request picks up the current preference
        // instead of the value at client creation.
        val acceptLanguageInterceptor = Interceptor { chain ->
            val request = chain
                .request()
                .newBuilder()
                .header("Accept-Language", EnvironmentUtils.getPreferredLanguage())
                .build()

            chain.proceed(request)
        }

        // Only modern TLS versions and cipher suites are offered on https connections.
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()

        // The connect timeout is left at OkHttp's default; application interceptors run in the
        // order added, so any a provider adds later run after these three.
        return OkHttpClient.Builder()
            // CLEARTEXT lets an http api_base_url through, as the API server stand-in on this
            // machine has; on Android the network security policy still refuses cleartext unless
            // the manifest permits it.
            .connectionSpecs(listOf(spec, ConnectionSpec.CLEARTEXT))
            .retryOnConnectionFailure(true)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .cache(cache)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(logging)
            .addInterceptor(acceptLanguageInterceptor)
    }

    /**
     * Unscoped like the client builder. Retrofit tries converter factories in the order added, and
     * the Jackson factory accepts every body type, so the factories after it only get a turn for
     * conversions Jackson does not supply, such as string values for path or query parameters.
     */
    @Provides
    fun provideBaseRetrofitBuilder(context: Context, objectMapper: ObjectMapper): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .addConverterFactory(GuavaOptionalConverterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create(objectMapper))
            .addConverterFactory(StringEnumConverterFactory())
            .addCallAdapterFactory(ApiResultCallAdapterFactory())
    }

    @Singleton
    @Provides
    fun provideAuthenticationInterceptor(
        context: Context,
        sessionHolder: SessionHolder
    ): Interceptor {
        // Singleton interceptor shared by every authenticated client; the header is fetched on
        // each request, so a changed session token is picked up.
        return Interceptor { chain ->
            val requestBuilder = chain.request().newBuilder()

            requestBuilder.header(
                "Authorization",
                sessionHolder.authorizationHeaderForCurrentSessionToken()
            )
            val response = chain.proceed(requestBuilder.build())

            // Any 401 from an authenticated call triggers the shared logout, yet the response is
            // still returned unchanged to the caller.
            if (response.code == 401) {
                SharedLogoutController.getInstance().performLogout(context, false, false)
            }

            response
        }
    }

    @Singleton
    @Provides
    fun provideNonAuthenticatedHttpClient(httpClientBuilder: OkHttpClient.Builder): OkHttpClient {
        // Unqualified OkHttpClient: the base builder with no auth header.
        return httpClientBuilder.build()
    }

    @Singleton
    @Provides
    @Named("authenticated")
    fun provideAuthenticatedHttpClient(
        httpClientBuilder: OkHttpClient.Builder,
        authInterceptor: Interceptor
    ): OkHttpClient {
        // The auth interceptor is added after the shared header interceptors, so the request it
        // sees already has User-Agent and Accept-Language.
        return httpClientBuilder
            .addInterceptor(authInterceptor)
            .build()
    }

    @Singleton
    @Provides
    @Named("downloadProgressTracking")
    fun provideDownloadProgressTrackingHttpClient(
        httpClientBuilder: OkHttpClient.Builder,
        authInterceptor: Interceptor
    ): OkHttpClient {
        // DownloadProgressInterceptor is added after auth, so it sits nearer the network and sees
        // each response before auth's 401 check does.
        return httpClientBuilder
            .addInterceptor(authInterceptor)
            .addInterceptor(DownloadProgressInterceptor())
            .build()
    }

    @Singleton
    @Provides
    fun providePatternService(
        httpClientBuilder: OkHttpClient.Builder,
        retrofitBuilder: Retrofit.Builder,
        authInterceptor: Interceptor
    ): PatternService {
        // A five-minute write timeout lets a slow request body keep sending; reads still time out
        // after 10 seconds.
        val client = httpClientBuilder
            .writeTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(authInterceptor)
            .build()

        return retrofitBuilder
            .client(client)
            .build()
            .create(PatternService::class.java)
    }

    @Singleton
    @Provides
    @Named("patternServiceFailFast")
    fun providePatternServiceFailFast(
        httpClientBuilder: OkHttpClient.Builder,
        retrofitBuilder: Retrofit.Builder,
        authInterceptor: Interceptor
    ): PatternService {
        // Connect attempts give up after 5 seconds instead of OkHttp's default 10, while reads and
        // writes keep their 10-second limits.
        val client = httpClientBuilder
            .connectTimeout(5, TimeUnit.SECONDS)
            .addInterceptor(authInterceptor)
            .build()

        return retrofitBuilder
            .client(client)
            .build()
            .create(PatternService::class.java)
    }

    /**
     * Retrofit service that disables the OkHttp's automatic retry on failure
     */
    @Singleton
    @Provides
    @Named("patternServiceNoRetry")
    fun providePatternServiceWithoutAutoRetry(
        httpClientBuilder: OkHttpClient.Builder,
        retrofitBuilder: Retrofit.Builder,
        authInterceptor: Interceptor
    ): PatternService {
        // Same five-minute write timeout as the default service, but OkHttp does not silently
        // retry after a connection failure, so each failure reaches the caller.
        val client = httpClientBuilder
            .retryOnConnectionFailure(false)
            .writeTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(authInterceptor)
            .build()

        return retrofitBuilder
            .client(client)
            .build()
            .create(PatternService::class.java)
    }

    @Singleton
    @Provides
    fun providePatternNonAuthenticatedService(
        httpClientBuilder: OkHttpClient.Builder,
        retrofitBuilder: Retrofit.Builder
    ): PatternNonAuthenticatedService {
        // Fresh builder with no auth interceptor, so no Authorization header is added; this client
        // is separate from the singleton one that provideNonAuthenticatedHttpClient returns.
        val client = httpClientBuilder
            .build()

        return retrofitBuilder
            .client(client)
            .build()
            .create(PatternNonAuthenticatedService::class.java)
    }

    @Provides
    @Singleton
    fun provideWorkManager(context: Context): WorkManager {
        return WorkManager.getInstance(context)
    }
}
