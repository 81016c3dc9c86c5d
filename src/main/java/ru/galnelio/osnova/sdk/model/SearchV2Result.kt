/*
 * Gson model of a search response, with an optional message and an optional result. The result
 * holds the matched subsites, the matched EntryV2 contents and a lastId. Subsites are split into
 * users, sections and companies, each a list of SubsiteV2.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class SearchV2Result : Serializable {
    @SerializedName("message")
    var message: String? = null
    @SerializedName("result")
    var result: SearchResultContent? = null

    data class SearchResultContent(
        @SerializedName("subsites")
        var subsites: SearchResultContentSubsites? = null,
        @SerializedName("contents")
        var contents: List<EntryV2> = emptyList(),
        @SerializedName("lastId")
        var lastId: Int? = null
    )

    data class SearchResultContentSubsites(
        @SerializedName("users")
        var users: List<SubsiteV2> = emptyList(),
        @SerializedName("sections")
        var sections: List<SubsiteV2> = emptyList(),
        @SerializedName("companies")
        var companies: List<SubsiteV2> = emptyList()
    )
}
