/*
 * Gson model of a rating response: tabs, each holding categories of positioned items, plus a
 * separate list of subsites. Items name a subsite only by subsiteId, and no code here joins them
 * to that list.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Rating(
    @SerializedName("tabs") val tabs: List<Tab>,
    @SerializedName("subsites") val subsites: List<SubsiteV2>
) {
    data class Tab(
        @SerializedName("name") val name: String,
        @SerializedName("tag") val tag: String,
        @SerializedName("data") val categories: List<Category>
    ) {
        data class Category(
            @SerializedName("categoryName") val categoryName: String,
            @SerializedName("categoryId") val categoryId: String,
            @SerializedName("items") val items: List<Item>
        ) {
            data class Item(
                @SerializedName("subsiteId") val subsiteId: Int,
                @SerializedName("position") val position: Int,
                @SerializedName("state") val state: Int = 0,
                @SerializedName("rating") val rating: String
            )
        }
    }

    companion object {
        const val CATEGORY_BLOGS = "blogs"
        const val CATEGORY_SUBSITES = "subsites"
        const val CATEGORY_COMMENTATORS = "commentators"
        const val CATEGORY_DONATORS = "donators"
    }
}
