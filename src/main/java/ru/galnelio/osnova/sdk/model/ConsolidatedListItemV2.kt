/*
 * Generic Serializable wrapper whose data type is fixed by the caller, with type keeping the JSON
 * tag.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ConsolidatedListItemV2<T> : Serializable {
    @SerializedName("data")
    var data: T? = null

    @SerializedName("type")
    var type: String = ""
}
