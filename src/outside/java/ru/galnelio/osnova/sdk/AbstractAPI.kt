/*
 * Builds the SDK's networking stack: one Gson with custom type adapters, one OkHttpClient and
 * three Retrofit instances for the main, V2 and booster endpoints taken from OsnovaConfiguration.
 * Construction first assigns gson in init and then calls initNetwork, which needs gson for every
 * Retrofit converter and fills the lateinit client and Retrofit fields. The service accessors pass
 * those Retrofit instances to lazily created method factories, so they depend on initNetwork
 * having run. Responses seen by ResponseInterceptor are forwarded to whatever Callback is assigned
 * at that moment.
 */
package ru.galnelio.osnova.sdk

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import com.ashokvarma.gander.GanderInterceptor
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.sdk.gson.AdditionalDataAdapter
import ru.galnelio.osnova.sdk.gson.BannedInfoAdapter
import ru.galnelio.osnova.sdk.gson.BoosterAdapter
import ru.galnelio.osnova.sdk.gson.CommentEditorAdapter
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.EtcControlAdapter
import ru.galnelio.osnova.sdk.gson.ExternalServiceAdapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.PlayerDataAdapter
import ru.galnelio.osnova.sdk.gson.RepostAdapter
import ru.galnelio.osnova.sdk.gson.SubsiteContactsSiteAdapter
import ru.galnelio.osnova.sdk.interceptors.RequestInterceptor
import ru.galnelio.osnova.sdk.interceptors.ResponseInterceptor
import ru.galnelio.osnova.sdk.methods.BoosterMethods
import ru.galnelio.osnova.sdk.methods.OsnovaMethods
import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.sdk.model.CommentEditor
import ru.galnelio.osnova.sdk.model.Entry
import ru.galnelio.osnova.sdk.model.EtcControls
import ru.galnelio.osnova.sdk.model.ExternalService
import ru.galnelio.osnova.sdk.model.Subsite
import ru.galnelio.osnova.sdk.model.SubsiteContacts
import ru.galnelio.osnova.sdk.model.player.PlayerData
import ru.galnelio.osnova.util.StethoInterceptorCustom

open class AbstractAPI(
        private val context: Context,
        private val osnovaConfiguration: OsnovaConfiguration,
        private val authenticator: TokenAuthenticator
) {

    // Forwards response events to the currently set callback
    private val responseInterceptorCallback = object : ResponseInterceptor.Callback {
        // Reads callback on every response, so assigning or clearing it later takes effect at
        // once; while it is null, responses go unreported.
        override fun onResponse() {
            callback?.onResponse()
        }
    }

    /**
     * These configuration values are declared above init, so they are already set when initNetwork
     * reads them during construction.
     */
    private val endpoint = osnovaConfiguration.endpoint
    private val endpointV2 = osnovaConfiguration.endpointV2
    private val endpointBooster = osnovaConfiguration.endpointBooster

    private val authorizationLogin = osnovaConfiguration.authorizationLogin
    private val authorizationPassword = osnovaConfiguration.authorizationPassword

    /**
     * Each factory is created on the first call to its service accessor, not during construction.
     */
    private val osnovaMethods by lazy { OsnovaMethods() }
    private val osnovaMethodsV2 by lazy { OsnovaMethodsV2() }
    private val boosterMethods by lazy { BoosterMethods() }

    /**
     * Assigned only inside initNetwork; reading any of these before it finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var httpClient: OkHttpClient
    lateinit var retrofit: Retrofit
    lateinit var retrofitV2: Retrofit
    lateinit var retrofitBooster: Retrofit
    val gson: Gson

    var callback: Callback? = null

    init {
        // Gson matches adapters by exact type, so each numeric adapter is registered for both the
        // boxed and the primitive class. IDENTITY maps JSON keys to field names unchanged.
        gson = GsonBuilder()
                .registerTypeAdapter(Int::class.javaObjectType, IntegerDefault0Adapter())
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                .registerTypeAdapter(Long::class.javaObjectType, LongDefault0Adapter())
                .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                .registerTypeAdapter(Double::class.javaObjectType, DoubleDefault0Adapter())
                .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                .registerTypeAdapter(ExternalService::class.java, ExternalServiceAdapter())
                .registerTypeAdapter(ExternalService.AdditionalData::class.java, AdditionalDataAdapter())
                .registerTypeAdapter(SubsiteContacts.Site::class.java, SubsiteContactsSiteAdapter())
                .registerTypeAdapter(Subsite.BannedInfo::class.java, BannedInfoAdapter())
                .registerTypeAdapter(CommentEditor::class.java, CommentEditorAdapter())
                .registerTypeAdapter(EtcControls::class.java, EtcControlAdapter())
                .registerTypeAdapter(Booster::class.java, BoosterAdapter())
                .registerTypeAdapter(Entry.Repost::class.java, RepostAdapter())
                .registerTypeAdapter(PlayerData::class.java, PlayerDataAdapter())
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create()

        // Must stay after the gson assignment, because every Retrofit built in initNetwork wraps
        // gson in its converter.
        initNetwork()
    }

    /**
     * Each accessor relies on the Retrofit instance that initNetwork assigned for its endpoint.
     */
    fun osnovaService(): OsnovaMethods.Methods {
        return osnovaMethods.createMethods(retrofit)
    }

    fun osnovaServiceV2(): OsnovaMethodsV2.Methods {
        return osnovaMethodsV2.createMethods(retrofitV2)
    }

    fun boosterService(): BoosterMethods.Methods {
        return boosterMethods.createMethods(retrofitBooster)
    }

    /**
     * An override replaces the whole setup, so it must assign httpClient and all three Retrofit
     * fields itself.
     */
    open fun initNetwork() {
        // Created unconditionally but added to the client only when sdkIsDebug is set.
        val gander = GanderInterceptor(context).showNotification(false).maxContentLength(Long.MAX_VALUE).retainDataFor(GanderInterceptor.Period.ONE_HOUR)
        // The Long conversion applies to 1024 alone, and the product is 10 × 1024 × 1024 =
        // 10,485,760 bytes.
        val cacheSize = 10 * 1024 * 1024.toLong() // 10 MB
        val cache = Cache(context.cacheDir, cacheSize)

        val httpClientBuilder = OkHttpClient.Builder()

        val login = authorizationLogin
        val password = authorizationPassword

        // The third argument is a device description string; if any step in building it throws, an
        // empty string is passed instead.
        val requestRewriter = RequestInterceptor(
                login,
                password,
                try {
                    val info = context.packageManager.getPackageInfo(context.packageName, 0)
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val dm = DisplayMetrics()
                    // getRealMetrics fills dm with the full display size, which supplies the width
                    // and height used below.
                    wm.defaultDisplay.getRealMetrics(dm)

                    val data = mapOf<String, String>(
                            "project_name" to "tj",
                            "app_version" to (info.versionName ?: "0"),
                            "app_build" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                info.longVersionCode.toString()
                            } else {
                                @Suppress("DEPRECATION")
                                info.versionCode.toString()
                            },
                            "device_os" to "Android",
                            "device_os_version" to Build.VERSION.RELEASE,
                            "device_locale" to Locale.getDefault().toString(),
                            "device_name" to Build.MODEL,
                            "build_type" to "release",
                            "device_screen_height" to dm.heightPixels.toString(),
                            "device_screen_width" to dm.widthPixels.toString()
                    )

                    // Example: version 1.2.0, model ModelX, Android 13, locale en_US and a
                    // 1080×2400 screen give "tj-app/1.2.0; release (ModelX; Android/13; en_US;
                    // 1080x2400)".
                    String.format(
                            "%s-app/%s; %s (%s; Android/%s; %s; %s)",
                            data["project_name"],
                            data["app_version"],
                            data["build_type"],
                            data["device_name"],
                            data["device_os_version"],
                            data["device_locale"],
                            data["device_screen_width"] + "x" + data["device_screen_height"]
                    )
                } catch (e: Exception) {
                    ""
                }
        )

        // Application interceptors run in the order they are added: the request rewriter first,
        // Gander next in debug builds, and ResponseInterceptor last. Network interceptors run only
        // for requests that actually reach the network, so responses served from the cache skip
        // them.
        httpClientBuilder.addInterceptor(requestRewriter)
        if (osnovaConfiguration.sdkIsDebug) {
            httpClientBuilder.addInterceptor(gander)
        }
        // The same object serves as OkHttp's Authenticator, which reacts to authentication
        // challenges, and, below, as a network interceptor.
        httpClientBuilder.authenticator(authenticator)
        httpClientBuilder.addNetworkInterceptor(StethoInterceptorCustom())
        httpClientBuilder.addNetworkInterceptor(authenticator)
        httpClientBuilder.addInterceptor(ResponseInterceptor(responseInterceptorCallback))
        httpClientBuilder.cache(cache)
        // With this set to false, a failed connection reaches the caller as an error instead of
        // being silently retried.
        httpClientBuilder.retryOnConnectionFailure(false)
        // Each of the three timeouts is 5 minutes when sdkIsDebug is set and 1 minute otherwise.
        httpClientBuilder.connectTimeout(if (osnovaConfiguration.sdkIsDebug) 5 else 1, TimeUnit.MINUTES)
        httpClientBuilder.readTimeout(if (osnovaConfiguration.sdkIsDebug) 5 else 1, TimeUnit.MINUTES)
        httpClientBuilder.writeTimeout(if (osnovaConfiguration.sdkIsDebug) 5 else 1, TimeUnit.MINUTES)

        httpClient = httpClientBuilder.build()

        // All three Retrofit instances share the same client and gson, so they share the cache,
        // interceptors, authentication and timeouts, and differ only in base URL.
        val retrofitBuilder = Retrofit.Builder()
                .baseUrl(endpoint)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)

        retrofit = retrofitBuilder.build()

        val retrofitV2Builder = Retrofit.Builder()
                .baseUrl(endpointV2)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)

        retrofitV2 = retrofitV2Builder.build()

        val retrofitBoosterBuilder = Retrofit.Builder()
                .baseUrl(endpointBooster)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)

        retrofitBooster = retrofitBoosterBuilder.build()
    }

    /**
     * Implemented by users of the class to be notified of each response; onResponse takes no
     * arguments.
     */
    interface Callback {
        fun onResponse()
    }

}
