/*
 * Gson model of a repost toggle result; the two checks read a mineCount of 1 or 0, together with a
 * matching blog name, as a repost created in or removed from that blog.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Repost(
    @SerializedName("result") val result: Boolean,
    @SerializedName("count") val count: Int,
    @SerializedName("mine_count") val mineCount: Int,
    @SerializedName("subsite_name") val subsiteName: String
) {

    fun isRepostCreatedInBlog(blogName: String?): Boolean {
        return mineCount == 1 && subsiteName == blogName
    }

    fun isRepostRemovedFromBlog(blogName: String?): Boolean {
        return mineCount == 0 && subsiteName == blogName
    }

}
