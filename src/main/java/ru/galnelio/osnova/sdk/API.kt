/*
 * Builds one OkHttpClient and three Retrofit instances that share it, one each for the base, v2
 * and notifications URLs. Every request passes the request interceptors, then network interceptors
 * (Stetho, then TokenAuthenticator), with the same TokenAuthenticator as OkHttp's authenticator
 * for 401 retries. Response interceptors report unauthorized answers through
 * responseInterceptorCallback to the callback field. The methods and methodsV2 interfaces are
 * created lazily from the v1 and v2 Retrofit instances.
 */
package ru.galnelio.osnova.sdk

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.ashokvarma.gander.GanderInterceptor
import com.google.gson.Gson
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.interceptors.RequestInterceptor
import ru.galnelio.osnova.sdk.interceptors.RequestOsnovaAidInterceptor
import ru.galnelio.osnova.sdk.interceptors.ResponseInterceptor
import ru.galnelio.osnova.sdk.interceptors.ResponseOsnovaAidInterceptor
import ru.galnelio.osnova.sdk.methods.OsnovaMethods
import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2
import ru.galnelio.osnova.util.StethoInterceptorCustom

class API(
    private val context: Context,
    private val gson: Gson,
    private val osnovaConfiguration: OsnovaConfiguration,
    private val authenticator: TokenAuthenticator,
    private val deviceTokenManager: DeviceTokenManager,
    private val sharedPreferenceStorage: SharedPreferenceStorage
) {
    interface Callback {
        fun onUnauthorized()
    }

    private val clientId: String
        get() = osnovaConfiguration.clientId

    private val clientSecret: String
        get() = osnovaConfiguration.clientSecret

    private val baseURL: String
        get() = osnovaConfiguration.baseUrl

    private val notificationsURL: String
        get() = osnovaConfiguration.notificationsUrl

    private val apiURLv2: String
        get() = osnovaConfiguration.apiUrlV2

    var completionListener: (() -> Unit)? = null

    var callback: Callback? = null

    /**
     * callback is looked up at call time, so a Callback set after construction still receives
     * onUnauthorized; with none set the event is dropped.
     */
    private val responseInterceptorCallback = object : ResponseInterceptor.Callback {
        override fun onUnauthorized() {
            callback?.onUnauthorized()
        }
    }

    val client: OkHttpClient
    private val api: Retrofit
    private val apiV2: Retrofit
    private val thirdApi: Retrofit

    init {
        // Gander is built only when the stored flag is on, and added below only if the
        // configuration is also in debug mode; it keeps full bodies for one hour without a
        // notification.
        val gander = if (sharedPreferenceStorage.enableGander) GanderInterceptor(context)
            .showNotification(false)
            .maxContentLength(Long.MAX_VALUE)
            .retainDataFor(GanderInterceptor.Period.ONE_HOUR) else null

        // HTTP response cache of 10 * 1024 * 1024 = 10 MiB in the app cache directory.
        val cache = Cache(context.cacheDir, 10 * 1024 * 1024)
        val okhttpClient = OkHttpClient.Builder()

        // Any failure reading package info or the display yields null, and the User-Agent then
        // becomes an empty string.
        val parameters = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val metrics = DisplayMetrics()
            wm.defaultDisplay.getRealMetrics(metrics)

            // app_build uses longVersionCode on Android P and later, where versionCode is
            // deprecated.
            hashMapOf(
                "project_name" to "tj",
                "app_version" to (info.versionName ?: "0"),
                "app_version_short" to "7.2.1",
                "app_build" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toString() else info.versionCode.toString(),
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

        // Example: project "tj", model "ModelX", Android "13", locale "en_US", 1080x2340 screen
        // gives "tj-app/7.2.1; release (ModelX; Android/13; en_US; 1080x2340)".
        val userAgent = if (parameters != null) {
            String.format(
                "%s-app/%s; %s (%s; Android/%s; %s; %s)",
                parameters["project_name"], parameters["app_version_short"],
                parameters["build_type"],
                parameters["device_name"], parameters["device_os_version"], parameters["device_locale"],
                parameters["device_screen_width"] + "x" + parameters["device_screen_height"]
            )
        } else ""

        // Application interceptors run in the order added, so request headers are set before
        // Gander logs and before response interceptors see the reply.
        okhttpClient.addInterceptor(
            RequestInterceptor(clientId, clientSecret, userAgent, osnovaConfiguration, deviceTokenManager)
        )

        okhttpClient.addInterceptor(
            RequestOsnovaAidInterceptor(deviceTokenManager)
        )

        if (osnovaConfiguration.isDebug && gander != null) okhttpClient.addInterceptor(gander)

        okhttpClient.authenticator(authenticator)

        okhttpClient.addNetworkInterceptor(StethoInterceptorCustom())
        // As a network interceptor it can rewrite a response code to 401, which OkHttp then hands
        // to the authenticator set above.
        okhttpClient.addNetworkInterceptor(authenticator)

        okhttpClient.addInterceptor(
            ResponseInterceptor(
                responseInterceptorCallback,
                osnovaConfiguration,
                gson,
                deviceTokenManager
            )
        )

        okhttpClient.addInterceptor(
            ResponseOsnovaAidInterceptor(deviceTokenManager)
        )

        okhttpClient.cache(cache)
        // Connection failures are not retried silently, so they reach the caller.
        okhttpClient.retryOnConnectionFailure(false)
        // Timeouts are five minutes in debug mode and one minute otherwise.
        okhttpClient.connectTimeout(if (osnovaConfiguration.isDebug) 5L else 1L, TimeUnit.MINUTES)
        okhttpClient.readTimeout(if (osnovaConfiguration.isDebug) 5L else 1L, TimeUnit.MINUTES)
        okhttpClient.writeTimeout(if (osnovaConfiguration.isDebug) 5L else 1L, TimeUnit.MINUTES)

        client = okhttpClient.build()

        api = Retrofit.Builder()
            .baseUrl(baseURL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()

        apiV2 = Retrofit.Builder()
            .baseUrl(apiURLv2)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()

        thirdApi = Retrofit.Builder()
            .baseUrl(notificationsURL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
    }

    /**
     * Retrofit proxies are built on first access, after the client exists.
     */
    val methods: OsnovaMethods.Methods by lazy { OsnovaMethods.createMethods(api) }
    val methodsV2: OsnovaMethodsV2.Methods by lazy { OsnovaMethodsV2.createMethods(apiV2) }
}
