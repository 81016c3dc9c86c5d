/*
 * Generic response envelope whose message and result are filled only by deserialization, since
 * both setters are private; OsnovaItems wraps paged lists with cursor values.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class OsnovaResult<T>: Serializable {
    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("result")
    var result: T? = null
        private set


    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor and absent keys keep
     * these defaults.
     */
    data class OsnovaItems<T>(
        @SerializedName("items")
        val items: List<T> = emptyList(),

        @SerializedName("lastId")
        val lastId: Int? = null,

        @SerializedName("nextPage")
        val nextPage: Int? = null,

        @SerializedName("total")
        val total: Int? = null,

        @SerializedName("lastSortingValue")
        val lastSortingValue: Double? = null
    )
}
