/*
 * Maps a discover response through Gson: OsnovaResult carries Result, whose items object groups
 * SubsiteV2 lists under five JSON keys. Every field has a default, so a key absent from the JSON
 * leaves its list empty.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

class DiscoverResult : OsnovaResult<DiscoverResult.Result>() {
    data class Result(
        @SerializedName("items")
        var items: Discover? = null
    )

    data class Discover(
        @SerializedName("blogs")
        var blogs: List<SubsiteV2> = emptyList(),
        @SerializedName("companies")
        var companies: List<SubsiteV2> = emptyList(),
        @SerializedName("sections")
        var sections: List<SubsiteV2> = emptyList(),
        @SerializedName("rating")
        var rating: List<SubsiteV2> = emptyList(),
        @SerializedName("forced")
        var forced: List<SubsiteV2> = emptyList()
    )
}
