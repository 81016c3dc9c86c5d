/*
 * Gson model of a user who left a reaction. The id is non-nullable, while every other field may be
 * null. The constants tell whether a reaction belongs to a post or a comment.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Сущность пользователя, поставившего реакцию
 * */
data class Voter(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("avatar_url")
    val avatarUrl: String?,
    @SerializedName("sign")
    val sign: Int?,
    @SerializedName("user_name")
    val userName: String?,
    @SerializedName("user_url")
    var userUrl: String?
) {
    companion object {
        /** Реакция на пост */
        const val TYPE_ENTRY = 0

        /** Реакция на комментарий */
        const val TYPE_COMMENT = 1
    }
}
