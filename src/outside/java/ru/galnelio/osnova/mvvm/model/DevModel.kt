/*
 * ViewModel behind a developer screen that fires raw GET or POST queries through the v1 or v2
 * Retrofit instance, reads and writes token preferences, times several API calls, empties Room
 * tables and queries Instance ID details for this device's messaging token. The parallel arrays
 * tableNames and tableSelection work as a pair: a caller gets the BooleanArray from
 * getTableSelection, flips entries in place, then calls dropTables, which reads that same array.
 * loadFirebaseInfo reports through firebaseInfoFlow, exposed by getFirebaseInfoFlow, and
 * parseTopics pulls topic names out of a received value.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.Retrofit

import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.entries.TimelineParser
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.DebugService
import ru.galnelio.osnova.sdk.gson.RawJsonAdapter
import ru.galnelio.osnova.util.LOG

@HiltViewModel
class DevModel @Inject constructor(
    private val appDatabase: AppDatabase,
    private val gson: Gson,
    private val api: API,
    @Named("v1") private val retrofit: Retrofit,
    @Named("v2") private val retrofitV2: Retrofit,
    private val preferenceStorage: SharedPreferenceStorage,
    private val auth: Auth
) : ViewModel() {
    /**
     * Created with no replay or buffer, so a value emitted while nothing collects is dropped;
     * collect from getFirebaseInfoFlow before calling loadFirebaseInfo.
     */
    private val firebaseInfoFlow = MutableSharedFlow<FirebaseResponseInfo?>()
    /**
     * Entries are put straight into DELETE statements, so each must match a table name exactly,
     * and its position must line up with its flag in tableSelection.
     */
    private val tableNames = arrayOf(
        "Singles",
        "Attaches",
        "Blocks",
        "Entries",
        "Vacancies",
        "Events",
        "MessengerAuthors",
        "MessengerChannels",
        "MessengerMessages",
        "MessengerChannelSettings",
        "Subsites",
        "Comments",
        "Voters",
        "Notifications",
        "Mentions",
        "ViewsPromo",
        "BlackListInfo",
        "ConsolidationItemPositions",
        "Rating",
        "Reposts",
        "Timeout",
        "Drafts",
        "PagingRemoteKeys",
        "NotificationsCount"
    )
    /**
     * Holds 24 flags for the 24 names. Adding a table needs a new flag here too: a longer array
     * makes dropTables index past tableNames, a shorter one leaves the last names unselectable.
     */
    private val tableSelection = booleanArrayOf(
        false, false, false, false, false, false,
        false, false, false, false, false, false,
        false, false, false, false, false, false,
        false, false, false, false, false, false
    )
    /**
     * Read once when the model is built, so isAuthorized keeps this value even after
     * updateUserInfo or a later login or logout.
     */
    private val authorized = auth.hasSubsite()

    /**
     * A new DebugService is made on every call and the result is not kept; the returned Job lets
     * the caller wait for or cancel the request. The other three query methods differ only in
     * Retrofit instance and verb.
     */
    fun fetchDebugQuery(query: String) = viewModelScope.launch {
        DebugService().createMethods(retrofit).get(query)
    }

    fun fetchDebugQueryV2(query: String) = viewModelScope.launch {
        DebugService().createMethods(retrofitV2).get(query)
    }

    fun postDebugQuery(query: String) = viewModelScope.launch {
        DebugService().createMethods(retrofit).post(query)
    }

    fun postDebugQueryV2(query: String) = viewModelScope.launch {
        DebugService().createMethods(retrofitV2).post(query)
    }

    fun getDevPreference() = preferenceStorage.deviceToken2

    fun getDevPreferenceAlt() = preferenceStorage.refreshToken2

    fun setDevPreference(value: String) {
        preferenceStorage.deviceToken = value
    }

    fun setDevPreferenceAlt(value: String) {
        preferenceStorage.refreshToken = value
    }

    /**
     * Runs on Dispatchers.Default and returns nothing, so the caller cannot tell when the refresh
     * ends.
     */
    fun updateUserInfo() {
        viewModelScope.launch(Dispatchers.Default) {
            auth.updateUserInfo(null)
        }
    }

    /**
     * Logs elapsed milliseconds under the tag "dev" at three points: start, after the request,
     * after parsing. The number before the colon names the feed and the stage, so "11 :420" means
     * the popular feed came back 420 ms after start. The TimelineParser is built only so its
     * parsing time is measured; the parsed result is not kept.
     */
    fun loadPopularFeed() = viewModelScope.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        LOG.d("dev", "1 :" + (System.currentTimeMillis() - start))
        // The site variants below pass true as the first argument, and the recent variants pass
        // "recent" in place of "hotness".
        val response = api.methodsV2.timeline(false, "hotness", 0, 0.0)
        LOG.d("dev", "11 :" + (System.currentTimeMillis() - start))
        TimelineParser(gson, response.result)
        LOG.d("dev", "111 :" + (System.currentTimeMillis() - start))
    }

    fun loadSitePopularFeed() = viewModelScope.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        LOG.d("dev", "3 :" + (System.currentTimeMillis() - start))
        val response = api.methodsV2.timeline(true, "hotness", 0, 0.0)
        LOG.d("dev", "33 :" + (System.currentTimeMillis() - start))
        TimelineParser(gson, response.result)
        LOG.d("dev", "333 :" + (System.currentTimeMillis() - start))
    }

    fun loadRecentFeed() = viewModelScope.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        LOG.d("dev", "2 :" + (System.currentTimeMillis() - start))
        val response = api.methodsV2.timeline(false, "recent", 0, 0.0)
        LOG.d("dev", "22 :" + (System.currentTimeMillis() - start))
        TimelineParser(gson, response.result)
        LOG.d("dev", "222 :" + (System.currentTimeMillis() - start))
    }

    fun loadSiteRecentFeed() = viewModelScope.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        LOG.d("dev", "4 :" + (System.currentTimeMillis() - start))
        val response = api.methodsV2.timeline(true, "recent", 0, 0.0)
        LOG.d("dev", "44 :" + (System.currentTimeMillis() - start))
        TimelineParser(gson, response.result)
        LOG.d("dev", "444 :" + (System.currentTimeMillis() - start))
    }

    fun loadSubsiteFeed() = viewModelScope.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        LOG.d("dev", "5 :" + (System.currentTimeMillis() - start))
        val response = api.methodsV2.timelineSubsite(false, "214343", null, "recent", 0, 0.0)
        LOG.d("dev", "55 :" + (System.currentTimeMillis() - start))
        TimelineParser(gson, response.result)
        LOG.d("dev", "555 :" + (System.currentTimeMillis() - start))
    }

    fun loadDiscover() = viewModelScope.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        LOG.d("dev", "6 :" + (System.currentTimeMillis() - start))
        // Only the request time is logged; the response is not parsed.
        val response = api.methodsV2.discover()
        LOG.d("dev", "66 :" + (System.currentTimeMillis() - start))
    }

    fun loadSubsiteSubscribers() = viewModelScope.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        LOG.d("dev", "7 :" + (System.currentTimeMillis() - start))
        val response = api.methodsV2.subsiteSubscribers(299382, 0, 0.0)
        LOG.d("dev", "77 :" + (System.currentTimeMillis() - start))
    }

    fun loadSubsiteSubscriptions() = viewModelScope.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        LOG.d("dev", "8 :" + (System.currentTimeMillis() - start))
        val response = api.methodsV2.subsiteSubscriptions(83231, 0, 0.0)
        LOG.d("dev", "88 :" + (System.currentTimeMillis() - start))
    }

    fun loadPostContent() = viewModelScope.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        LOG.d("dev", "9 :" + (System.currentTimeMillis() - start))
        val result = api.methodsV2.content(178875)
        LOG.d("dev", "99 :" + (System.currentTimeMillis() - start))
    }

    fun loadPostComments() = viewModelScope.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        LOG.d("dev", "0 :" + (System.currentTimeMillis() - start))
        val response = api.methodsV2.comments(178792, "hotness")
        LOG.d("dev", "00 :" + (System.currentTimeMillis() - start))
    }

    fun isAuthorized() = authorized

    // Deletes all rows from the tables selected in tableSelection
    fun dropTables() = viewModelScope.launch(Dispatchers.IO) {
        // Keeps the names whose flag is true, so flags set at positions 0 and 3 give ["Singles",
        // "Entries"]; with no flag set the list is empty and the transaction commits nothing.
        val list = tableSelection.mapIndexedNotNull { index, selected ->
            if (selected) tableNames[index] else null
        }
        // All deletes share one transaction: if any execSQL throws, setTransactionSuccessful is
        // skipped and endTransaction in the finally block rolls every delete back.
        appDatabase.openHelper.writableDatabase.beginTransaction()
        try {
            list.forEach {
                appDatabase.openHelper.writableDatabase.execSQL("DELETE FROM $it")
            }
            appDatabase.openHelper.writableDatabase.setTransactionSuccessful()
        } finally {
            appDatabase.openHelper.writableDatabase.endTransaction()
        }
    }

    /**
     * Room does not allow clearAllTables on the main thread, hence Dispatchers.IO.
     */
    fun dropAppDatabase() = viewModelScope.launch(Dispatchers.IO) {
        appDatabase.clearAllTables()
    }

    /**
     * Returns the live array, not a copy; changes made by the caller are what dropTables reads.
     */
    fun getTableSelection() = tableSelection

    fun getTableNames() = tableNames

    // Requests the Instance ID details of this device's messaging token; emits null on failure
    fun loadFirebaseInfo(key: String) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Tasks.await blocks this background thread until the token task finishes and
                // throws if it fails, which lands in the catch below.
                val tokenFetchTask = FirebaseMessaging.getInstance().token
                Tasks.await(tokenFetchTask)
                val token = tokenFetchTask.result
                // A synchronous execute is used, which is fine here because the coroutine already
                // runs off the main thread.
                val client = OkHttpClient()
                val request = Request.Builder()
                    .url("https://iid.googleapis.com/iid/info/$token?details=true")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "key=${key.trim()}")
                    .build()
                // A null body emits nothing at all; an error status still has a body, which Gson
                // parses into an object whose fields may all be null.
                val raw = client.newCall(request).execute().body?.string()
                if (raw != null) {
                    val data = gson.fromJson(raw, FirebaseResponseInfo::class.java)
                    firebaseInfoFlow.emit(data)
                }
            } catch (e: Throwable) {
                // Any failure, from the token task, the network or JSON parsing, reaches
                // collectors as null.
                firebaseInfoFlow.emit(null)
            }
        }
    }

    /**
     * Every field except rel is private, so outside code can read only rel. RawJsonAdapter keeps
     * rel as raw JSON text, so parseTopics can parse it later.
     */
    data class FirebaseResponseInfo(
        @SerializedName("applicationVersion") private val applicationVersion: String?,
        @SerializedName("application") private val application: String?,
        @SerializedName("authorizedEntity") private val authorizedEntity: String?,
        @SerializedName("appSigner") private val appSigner: String?,
        @SerializedName("platform") private val platform: String?,
        @SerializedName("scope") private val scope: String?,
        @SerializedName("rel")
        @JsonAdapter(RawJsonAdapter::class)
        val rel: String?
    )

    fun getFirebaseInfoFlow() = firebaseInfoFlow

    /**
     * Returns the keys of the "topics" object inside rel, so {"topics":{"a":{},"b":{}}} gives
     * ["a", "b"]. A null rel gives null. A missing "topics" key, or a non-object value, makes the
     * chain throw; that is caught and also gives null.
     */
    fun parseTopics(info: FirebaseResponseInfo): List<String>? {
        return info.rel?.let {
            try {
                val topics = gson.fromJson(it, JsonObject::class.java)
                    .get("topics")
                    .asJsonObject.entrySet().map { entry ->
                        entry.key
                    }
                topics
            } catch (e: Throwable) { null }
        }
    }
}
