/*
 * Builds the networking stack as app-wide singletons: one Gson with per-type adapters, an
 * OkHttpClient with request and response interceptors, a token authenticator and a disk cache, and
 * three Retrofit instances with different base URLs. Gson feeds both the Retrofit converter
 * factory and the API object. API exposes the client that every Retrofit instance uses, and each
 * named Retrofit produces one service interface. The response interceptor reaches API only through
 * a lazy handle, and only when a response is unauthorized, so building the interceptor does not
 * need API.
 */
package ru.galnelio.osnova.di

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import com.ashokvarma.gander.Gander
import com.ashokvarma.gander.GanderInterceptor
import com.ashokvarma.gander.imdb.GanderIMDB
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Lazy
import dagger.Module
import dagger.Provides

import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.TokenAuthenticator
import ru.galnelio.osnova.sdk.gson.AdditionalDataAdapter
import ru.galnelio.osnova.sdk.gson.BannedInfoAdapter
import ru.galnelio.osnova.sdk.gson.BoosterAdapter
import ru.galnelio.osnova.sdk.gson.CommentEditorAdapter
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.EtcControlAdapter
import ru.galnelio.osnova.sdk.gson.ExternalServiceAdapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.RepostAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.gson.SubsiteContactsSiteAdapter
import ru.galnelio.osnova.sdk.gson.TelegramBlockDataReplyToAdapter
import ru.galnelio.osnova.sdk.interceptors.RequestInterceptor
import ru.galnelio.osnova.sdk.interceptors.RequestOsnovaAidInterceptor
import ru.galnelio.osnova.sdk.interceptors.ResponseInterceptor
import ru.galnelio.osnova.sdk.interceptors.ResponseOsnovaAidInterceptor
import ru.galnelio.osnova.sdk.methods.BoosterMethods
import ru.galnelio.osnova.sdk.methods.OsnovaMethods
import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2
import ru.galnelio.osnova.sdk.model.BookmarkItemDeserializer
import ru.galnelio.osnova.sdk.model.BookmarkItemResponse
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.sdk.model.CommentEditor
import ru.galnelio.osnova.sdk.model.Entry
import ru.galnelio.osnova.sdk.model.EtcControls
import ru.galnelio.osnova.sdk.model.ExternalService
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.Subsite
import ru.galnelio.osnova.sdk.model.SubsiteContacts
import ru.galnelio.osnova.sdk.model.blocks.TelegramBlock
import ru.galnelio.osnova.util.StethoInterceptorCustom

@Module
@InstallIn(SingletonComponent::class)
object SdkModule {
    @Provides
    @Singleton
    fun provideGson(): Gson {
        // Gson matches adapters by exact type, so each numeric type is registered twice. Kotlin
        // non-null Int, Long and Double fields compile to Java primitives, while nullable ones
        // compile to boxed classes, and both must go through the same adapter. IDENTITY naming
        // maps JSON keys to field names unchanged unless a field declares its own serialized name.
        return GsonBuilder()
            .registerTypeAdapter(String::class.java, StringAdapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
            .registerTypeAdapter(Int::class.javaObjectType, IntegerDefault0Adapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
            .registerTypeAdapter(Long::class.javaObjectType, LongDefault0Adapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
            .registerTypeAdapter(Double::class.javaObjectType, DoubleDefault0Adapter())
            .registerTypeAdapter(ExternalService::class.java, ExternalServiceAdapter())
            .registerTypeAdapter(ExternalService.AdditionalData::class.java, AdditionalDataAdapter())
            .registerTypeAdapter(SubsiteContacts.Site::class.java, SubsiteContactsSiteAdapter())
            .registerTypeAdapter(Subsite.BannedInfo::class.java, BannedInfoAdapter())
            .registerTypeAdapter(CommentEditor::class.java, CommentEditorAdapter())
            .registerTypeAdapter(EtcControls::class.java, EtcControlAdapter())
            .registerTypeAdapter(Booster::class.java, BoosterAdapter())
            .registerTypeAdapter(Entry.Repost::class.java, RepostAdapter())
            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
            .registerTypeAdapter(BookmarkItemResponse::class.java, BookmarkItemDeserializer())
            .registerTypeAdapter(TelegramBlock.TelegramData.ReplyTo::class.java, TelegramBlockDataReplyToAdapter())
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .create()
    }

    @Provides
    @Singleton
    fun provideConverterFactory(gson: Gson): Converter.Factory {
        // Retrofit receives this factory rather than a fresh Gson, so response bodies are parsed
        // with all the adapters registered in provideGson.
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    fun provideApi(
        @ApplicationContext context: Context,
        gson: Gson,
        configuration: OsnovaConfiguration,
        tokenAuthenticator: TokenAuthenticator,
        deviceTokenManager: DeviceTokenManager,
        sharedPreferenceStorage: SharedPreferenceStorage
    ): API {
        // One API instance exists per app, and the Retrofit providers below read its client, so
        // the client API exposes is the one every generated service uses.
        return API(context, gson, configuration, tokenAuthenticator, deviceTokenManager, sharedPreferenceStorage)
    }

    @Provides
    @Singleton
    fun provideRequestInterceptor(
        @ApplicationContext context: Context,
        configuration: OsnovaConfiguration,
        deviceTokenManager: DeviceTokenManager
    ): RequestInterceptor {
        // Credentials are read once, when the singleton is built, and handed to the interceptor as
        // plain values.
        val username = configuration.username
        val password = configuration.password
        // Any exception while collecting package or display data, for example a missing package
        // entry from getPackageInfo, makes the whole map null rather than partly filled.
        val userAgentInfo = try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics().apply {
                // Real metrics include the system bar areas, so width and height are the full
                // display size in pixels.
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getRealMetrics(this)
            }

            @Suppress("SpellCheckingInspection")
            hashMapOf(
                "project_name" to "tj",
                "app_version" to (packageInfo.versionName ?: "0"),
                "app_version_short" to "7.2.1",
                "app_build" to (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode.toString()
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode.toString()
                }),
                "device_os" to "Android",
                "device_os_version" to Build.VERSION.RELEASE,
                "device_locale" to Locale.getDefault().toString(),
                "device_name" to Build.MODEL,
                "build_type" to "release",
                "device_screen_height" to metrics.heightPixels.toString(),
                "device_screen_width" to metrics.widthPixels.toString()
            )
        } catch (e: Exception) {
            null
        }
        // Empty user agent when the device info could not be collected
        val userAgent = userAgentInfo?.let {
            "%s-app/%s; %s (%s; Android/%s; %s; %s)".format(
                it["project_name"],
                it["app_version_short"],
                it["build_type"],
                it["device_name"],
                it["device_os_version"],
                it["device_locale"],
                "${it["device_screen_width"]}x${it["device_screen_height"]}"
            )
        } ?: ""
        return RequestInterceptor(username, password, userAgent, configuration, deviceTokenManager)
    }

    @Provides
    @Singleton
    fun provideRequestOsnovaAidInterceptor(deviceTokenManager: DeviceTokenManager): RequestOsnovaAidInterceptor {
        return RequestOsnovaAidInterceptor(deviceTokenManager)
    }

    @Provides
    @Singleton
    fun provideRequestOkHttpClient(requestInterceptor: RequestInterceptor): OkHttpClient {
        // This client carries only the request interceptor: it has no cache, no authenticator and
        // no response handling.
        return OkHttpClient.Builder()
            .addInterceptor(requestInterceptor)
            .build()
    }

    @Provides
    @Singleton
    fun provideResponseInterceptor(
        osnovaConfiguration: OsnovaConfiguration,
        gson: Gson,
        api: Lazy<API>,
        deviceTokenManager: DeviceTokenManager
    ): ResponseInterceptor {
        // The lazy API is dereferenced only inside onUnauthorized, so API is created no later than
        // the first unauthorized response. If API has no completion listener set, the call does
        // nothing.
        val callback = object : ResponseInterceptor.Callback {
            override fun onUnauthorized() {
                api.get().completionListener?.invoke()
            }
        }
        return ResponseInterceptor(callback, osnovaConfiguration, gson, deviceTokenManager)
    }

    @Provides
    @Singleton
    fun provideResponseOsnovaAidInterceptor(deviceTokenManager: DeviceTokenManager): ResponseOsnovaAidInterceptor {
        return ResponseOsnovaAidInterceptor(deviceTokenManager)
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(
        @ApplicationContext context: Context,
        configuration: OsnovaConfiguration,
        requestInterceptor: RequestInterceptor,
        responseInterceptor: ResponseInterceptor,
        requestOsnovaAidInterceptor: RequestOsnovaAidInterceptor,
        responseOsnovaAidInterceptor: ResponseOsnovaAidInterceptor,
        authenticator: TokenAuthenticator,
        sharedPreferenceStorage: SharedPreferenceStorage
    ): OkHttpClient {
        @Suppress("SpellCheckingInspection")
        val cache = Cache(context.cacheDir, 10 * 1024 * 1024L)
        // Gander's storage is switched to in-memory whenever the preference is on. The interceptor
        // itself is attached below only when the configuration is also in debug mode.
        val gander = if (sharedPreferenceStorage.enableGander) {
            Gander.setGanderStorage(GanderIMDB.getInstance())
            GanderInterceptor(context)
                .showNotification(false)
                .maxContentLength(Long.MAX_VALUE)
                .retainDataFor(GanderInterceptor.Period.ONE_HOUR)
        } else null
        // Application interceptors run in the order they are added, whatever network interceptors
        // are added between them: request, aid, optional Gander, response, response aid. Responses
        // travel back through them in reverse, so the aid response interceptor sees each response
        // before the general response interceptor does.
        return OkHttpClient.Builder().apply {
            addInterceptor(requestInterceptor)
            addInterceptor(requestOsnovaAidInterceptor)
            if (configuration.isDebug && gander != null) {
                addInterceptor(gander)
            }
            // The same TokenAuthenticator is used twice. It is OkHttp's authenticator, which
            // OkHttp consults on 401 challenges, and it is also a network interceptor that sees
            // each request as it goes onto the wire, after Stetho.
            authenticator(authenticator)
            addNetworkInterceptor(StethoInterceptorCustom())
            addNetworkInterceptor(authenticator)
            addInterceptor(responseInterceptor)
            addInterceptor(responseOsnovaAidInterceptor)
            // Cache entries are written to and read from the disk cache created above.
            cache(cache)
            // With retries off, a dropped connection fails the call instead of OkHttp silently
            // resending the request.
            retryOnConnectionFailure(false)
            // Debug configurations allow 5 minutes each for connect, read and write; otherwise
            // each limit is 1 minute.
            val connectTimeout = if (configuration.isDebug) 5L else 1L
            connectTimeout(connectTimeout, TimeUnit.MINUTES)
            val readTimeout = if (configuration.isDebug) 5L else 1L
            readTimeout(readTimeout, TimeUnit.MINUTES)
            val writeTimeout = if (configuration.isDebug) 5L else 1L
            writeTimeout(writeTimeout, TimeUnit.MINUTES)
        }.build()
    }

    @Provides
    @Singleton
    @Named("v1")
    fun provideMainRetrofit(
        configuration: OsnovaConfiguration,
        converterFactory: Converter.Factory,
        api: API
    ): Retrofit {
        // Retrofit rejects a base URL whose path does not end in "/". All three Retrofit instances
        // share api.client, so its interceptors, cache and authenticator apply to every call.
        val url = configuration.baseUrl
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(converterFactory)
            .client(api.client)
            .build()
    }

    @Provides
    @Singleton
    @Named("booster")
    fun provideSecondaryRetrofit(
        configuration: OsnovaConfiguration,
        converterFactory: Converter.Factory,
        api: API
    ): Retrofit {
        // Booster services resolve their relative paths against the notifications URL, using the
        // same converter and the shared client.
        val url = configuration.notificationsUrl
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(converterFactory)
            .client(api.client)
            .build()
    }

    @Provides
    @Singleton
    @Named("v2")
    fun provideTertiaryRetrofit(
        configuration: OsnovaConfiguration,
        converterFactory: Converter.Factory,
        api: API
    ): Retrofit {
        // Version 2 endpoints resolve against apiUrlV2, with the same converter and client as the
        // other two instances.
        val url = configuration.apiUrlV2
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(converterFactory)
            .client(api.client)
            .build()
    }

    @Provides
    @Singleton
    fun provideOsnovaMethods(@Named("v1") retrofit: Retrofit): OsnovaMethods.Methods {
        // Each service proxy is built once from its named Retrofit. The qualifier alone decides
        // which base URL the interface's relative paths resolve against.
        return retrofit.create(OsnovaMethods.Methods::class.java)
    }

    @Provides
    @Singleton
    fun provideOsnovaMethodsV2(@Named("v2") retrofit: Retrofit): OsnovaMethodsV2.Methods {
        return retrofit.create(OsnovaMethodsV2.Methods::class.java)
    }

    @Provides
    @Singleton
    fun provideBoosterMethods(@Named("booster") retrofit: Retrofit): BoosterMethods.Methods {
        return retrofit.create(BoosterMethods.Methods::class.java)
    }
}
