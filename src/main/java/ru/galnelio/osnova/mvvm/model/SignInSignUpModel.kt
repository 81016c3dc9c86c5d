/*
 * Runs sign-in, password restore and email registration for an authentication screen by calling
 * three use cases from coroutines and publishing each outcome on one shared flow. Each Success
 * carries a screen type telling which operation finished, plus the subsite returned by sign-in.
 * Each Failure carries an OsnovaResultError, built by the same three-branch mapping copied into
 * all three methods: parse an HTTP error body, use a fixed message for I/O errors, or fall back to
 * code -1 with the exception's message. Social or login credentials are kept in socialData so that
 * a later authorizeWithSavedData call can replay the last sign-in.
 */
package ru.galnelio.osnova.mvvm.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.SealedResult
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.mvvm.fragment.SignInSignUpFragment
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.auth.AuthUseCaseV2
import ru.galnelio.osnova.usecase.auth.RegUseCase
import ru.galnelio.osnova.usecase.auth.RestoreUseCase
import ru.galnelio.osnova.view.widget.auth_widgets.AuthInputFormBlock
import timber.log.Timber
import java.io.IOException

/**
 * Dagger supplies the three use cases; the Bundle comes from the caller through Factory.create,
 * because it differs per screen instance.
 */
class SignInSignUpModel @AssistedInject constructor(
    @Assisted args: Bundle,
    private val authUseCase: AuthUseCaseV2,
    private val regUseCase: RegUseCase,
    private val restoreUseCase: RestoreUseCase
) : ViewModel() {

    /**
     * Credentials passed between screens inside a Bundle, so it implements Parcelable by hand
     * rather than relying on generated code.
     */
    data class SocialData(
        val name: String,
        val email: String,
        val token: String,
        val login: String,
        val password: String
    ) : Parcelable {
        /**
         * The five strings are written in a fixed order that createFromParcel reads back in the
         * same order, so reordering either side swaps fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(email)
            parcel.writeString(token)
            parcel.writeString(login)
            parcel.writeString(password)
        }

        /**
         * No file descriptors are written, so no special content flags are reported.
         */
        override fun describeContents() = 0

        /**
         * Naming the companion CREATOR gives it the static CREATOR field that the Android
         * Parcelable contract looks up.
         */
        companion object CREATOR : Parcelable.Creator<SocialData> {
            /**
             * Every field is a non-null String and writeToParcel writes all five, so the not-null
             * assertions hold for parcels produced by writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = SocialData(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!
            )

            /**
             * Used by the platform when unparcelling arrays; slots start as null.
             */
            override fun newArray(size: Int) = arrayOfNulls<SocialData>(size)
        }
    }

    // Read lazily from the arguments stored under this property's name
    private val initSocialData : SocialData? by lazy { args.get("initSocialData") as SocialData? }

    /**
     * No replay and no buffer are configured, so emit suspends until every current collector has
     * taken the value, and a value emitted while nothing is collecting is dropped.
     */
    val resultFlow = MutableSharedFlow<SealedResult<Pair<SignInSignUpFragment.Companion.Type, DBSubsite?>, Any?>>()
    /**
     * Holds form input for the screen; nothing in this class reads or writes it.
     */
    var inputData: AuthInputFormBlock.InputData? = null
    /**
     * Initialising here reads the lazy property during construction, so a missing key gives null
     * while a value of another type throws ClassCastException when the ViewModel is created.
     */
    var socialData: SocialData? = initSocialData

    /**
     * Assisted factory that Dagger implements, letting the caller pass the arguments Bundle at
     * creation time.
     */
    @AssistedFactory
    interface Factory {
        fun create(args: Bundle): SignInSignUpModel
    }

    /**
     * Launched on viewModelScope with its default dispatcher, so the coroutine is cancelled when
     * the ViewModel is cleared and the result arrives only through resultFlow; the returned Job
     * just tracks it.
     */
    fun authorize(
        name: String = "",
        token: String = "",
        email: String = "",
        login: String = "",
        password: String = "",
        userName: String = "",
        subsiteId: Int = 0,
        subsiteType: Int = 0
    ) = viewModelScope.launch {

        // Credentials are remembered only when a token is present or both login and password are
        // present; for example login "a" with an empty password leaves the previous socialData
        // untouched.
        if (token.isNotEmpty() || (login.isNotEmpty() && password.isNotEmpty())) {
            socialData = SocialData(
                name,
                email,
                token,
                login,
                password
            )
        }
        // Arguments are positional and follow the Params order (userName, subsiteId and
        // subsiteType before login and password), not this method's parameter order.
        val params = AuthUseCaseV2.Params(
            name,
            token,
            email,
            userName,
            subsiteId,
            subsiteType,
            login,
            password
        )
        // Both branches emit exactly one value, so each call produces one result on resultFlow.
        when (val result = authUseCase(params)) {
            is Either.Success -> {
                //since ok response contains subsite, we use that object to provide it into result
                resultFlow.emit(SealedResult.Success(Pair(SignInSignUpFragment.Companion.Type.SignIN,
                    result.value)
                ))
            }
            is Either.Failure -> {
                // Mapping below: HttpException tries to parse the error body, IOException gets a
                // fixed message, and anything unparsed falls through to the generic block.
                val exception = result.exception
                // Used only in the log text; it stays "Unknown" for non-HTTP, non-I/O exceptions
                // and for HTTP errors whose body failed to parse.
                var type: String = "Unknown"
                var osnovaResultError: OsnovaResultError? = null
                // A failure anywhere in this block is logged at debug level and leaves
                // osnovaResultError null, so the generic fallback still produces a result.
                if (exception is HttpException) {
                    try {
                        val response = (exception).response()
                        // Gson is configured with the SDK's lenient adapters, and IDENTITY naming
                        // means JSON keys must match OsnovaResultError field names exactly.
                        val gsonInstance = GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerDefault0Adapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleDefault0Adapter())
                            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                            .create()
                        // The annotation array and the Retrofit instance only satisfy the factory
                        // signature; conversion uses the Gson instance alone.
                        val converter = GsonConverterFactory.create(gsonInstance)
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                emptyArray<Annotation>(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        // Stays null when there is no response or error body, which sends the
                        // error to the generic fallback.
                        osnovaResultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // Reached only after a successful parse; a null response yields the text
                        // "null" in place of the URL.
                        type = "HttpException: " + response?.raw()?.request?.url
                    } catch (e: Exception) {
                        // Parsing problems are logged at debug level only and are not rethrown.
                        Timber.d(e)
                    }
                } else if (exception is IOException) {
                    // I/O failures get a fixed user-facing message and code -1 instead of the
                    // exception's message.
                    type = "IOException"
                    osnovaResultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code =
                        -1
                    osnovaError.info =
                        OsnovaErrorInfo()
                    osnovaResultError.message =
                        "Ошибка при получении данных"
                    osnovaResultError.error = osnovaError
                    Timber.e(
                        exception,
                        "OsnovaDisposable: onError, type: " + "IOException" + ", code: " + osnovaResultError.error?.code + ", message: " + osnovaResultError.message
                    )
                }
                // Catches every case not handled above: other exception types, HTTP errors without
                // a body, and bodies that failed to parse.
                if (osnovaResultError == null) {
                    osnovaResultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    osnovaResultError.message = exception.localizedMessage
                    osnovaResultError.error = osnovaError
                    Timber.e(
                        exception,
                        "OsnovaDisposable: onError, type: $type, code: " + osnovaResultError.error?.code + ", message: " + osnovaResultError.message
                    )
                }
                // osnovaResultError is non-null here, since the fallback above fills it in every
                // remaining case.
                resultFlow.emit(SealedResult.Failure(osnovaResultError))
            }
        }
    }

    /**
     * Returns true when saved credentials exist and a sign-in was started, false otherwise; the
     * result itself arrives later on resultFlow.
     */
    fun authorizeWithSavedData() : Boolean {
        socialData?.run {
            // Replays the stored credentials with subsiteType 1, while userName and subsiteId fall
            // back to their defaults.
            authorize(name, token, email, login, password, subsiteType = 1)
            return true
        }
        return false
    }

    /**
     * Unlike authorize, this runs on Dispatchers.IO, so collectors of resultFlow are resumed from
     * a background thread.
     */
    fun restorePassword(email: String) = viewModelScope.launch(Dispatchers.IO) {
        when (val result = restoreUseCase(RestoreUseCase.Params(email))) {
            is Either.Success -> {
                // Restore returns no subsite, so the pair carries null.
                resultFlow.emit(SealedResult.Success(Pair(SignInSignUpFragment.Companion.Type.RestorePassword,
                    null)))
            }
            is Either.Failure -> {
                // Same failure mapping as in authorize, emitting a Failure for the restore
                // attempt.
                val exception = result.exception
                var type: String = "Unknown"
                var osnovaResultError: OsnovaResultError? = null
                if (exception is HttpException) {
                    try {
                        val response = (exception).response()
                        val gsonInstance = GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerDefault0Adapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleDefault0Adapter())
                            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                            .create()
                        val converter = GsonConverterFactory.create(gsonInstance)
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                emptyArray<Annotation>(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        osnovaResultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: " + response?.raw()?.request?.url
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (exception is IOException) {
                    type = "IOException"
                    osnovaResultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code =
                        -1
                    osnovaError.info =
                        OsnovaErrorInfo()
                    osnovaResultError.message =
                        "Ошибка при получении данных"
                    osnovaResultError.error = osnovaError
                    Timber.e(
                        exception,
                        "OsnovaDisposable: onError, type: " + "IOException" + ", code: " + osnovaResultError.error?.code + ", message: " + osnovaResultError.message
                    )
                }
                // Same fallback as in authorize: code -1 with the exception's localized message.
                if (osnovaResultError == null) {
                    osnovaResultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    osnovaResultError.message = exception.localizedMessage
                    osnovaResultError.error = osnovaError
                    Timber.e(
                        exception,
                        "OsnovaDisposable: onError, type: $type, code: " + osnovaResultError.error?.code + ", message: " + osnovaResultError.message
                    )
                }
                resultFlow.emit(SealedResult.Failure(osnovaResultError))
            }
        }
    }

    /**
     * With registerNew false this becomes a social sign-in; with true it registers a new account
     * by name, email and password.
     */
    fun signUp(
        socialName: String = "",
        fio: String = "",
        email: String,
        password: String = "",
        socialToken: String = "",
        registerNew: Boolean = false,
        userName: String = ""
    ) = viewModelScope.launch(Dispatchers.IO) {

        // The social path ignores fio and password, and the registration path ignores socialName,
        // socialToken and userName.
        if (!registerNew) {
            // authorize starts its own coroutine, so this one ends at once and the SignIN result
            // comes from that child job; socialData is saved only when socialToken is non-empty.
            authorize(name = socialName, token = socialToken, email = email, userName = userName)
        } else {
            // Registration reports SignUpEmail with no subsite; any sign-in afterwards needs a
            // separate call.
            when (val result = regUseCase(RegUseCase.Params(fio, email, password))) {
                is Either.Success -> {
                    resultFlow.emit(SealedResult.Success(Pair(SignInSignUpFragment.Companion.Type.SignUpEmail,
                        null)))
                }
                is Either.Failure -> {
                    // Same failure mapping as in authorize, applied to registration errors.
                    val exception = result.exception
                    var type: String = "Unknown"
                    var osnovaResultError: OsnovaResultError? = null
                    // As before, a parse failure leaves both osnovaResultError null and type as
                    // "Unknown" for the fallback.
                    if (exception is HttpException) {
                        try {
                            val response = (exception).response()
                            val gsonInstance = GsonBuilder()
                                .registerTypeAdapter(String::class.java, StringAdapter())
                                .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerDefault0Adapter())
                                .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerDefault0Adapter())
                                .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongDefault0Adapter())
                                .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongDefault0Adapter())
                                .registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleDefault0Adapter())
                                .registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleDefault0Adapter())
                                .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                .create()
                            val converter = GsonConverterFactory.create(gsonInstance)
                                .responseBodyConverter(
                                    OsnovaResultError::class.java,
                                    emptyArray<Annotation>(),
                                    Retrofit.Builder().baseUrl("https://test.com").build()
                                ) as Converter<ResponseBody, *>
                            osnovaResultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                            type = "HttpException: " + response?.raw()?.request?.url
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    } else if (exception is IOException) {
                        type = "IOException"
                        osnovaResultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code =
                            -1
                        osnovaError.info =
                            OsnovaErrorInfo()
                        osnovaResultError.message =
                            "Ошибка при получении данных"
                        osnovaResultError.error = osnovaError
                        Timber.e(
                            exception,
                            "OsnovaDisposable: onError, type: " + "IOException" + ", code: " + osnovaResultError.error?.code + ", message: " + osnovaResultError.message
                        )
                    }
                    // The generic fallback guarantees a non-null error before emission.
                    if (osnovaResultError == null) {
                        osnovaResultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        osnovaResultError.message = exception.localizedMessage
                        osnovaResultError.error = osnovaError
                        Timber.e(
                            exception,
                            "OsnovaDisposable: onError, type: " + type + ", code: " + osnovaResultError.error?.code + ", message: " + osnovaResultError.message
                        )
                    }
                    // Emitted from the IO dispatcher, so it suspends until current collectors
                    // receive it.
                    resultFlow.emit(SealedResult.Failure(osnovaResultError))
                }
            }
        }
    }
}
