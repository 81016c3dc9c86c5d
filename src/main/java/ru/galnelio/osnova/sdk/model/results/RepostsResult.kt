/*
 * Wraps a list of subsite reposts, read from the JSON "items" key, as OsnovaResult's payload.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.OsnovaResult
import ru.galnelio.osnova.sdk.model.SubsiteRepost

class RepostsResult : OsnovaResult<RepostsResult.Result>() {
    data class Result(
        @SerializedName("items")
        val items : List<SubsiteRepost>
    )
}
