/*
 * Gson model of a payment response pairing the user's subsite with a nested subscription state
 * holding the plus flag, activeUntil and a code.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Payment(
    @SerializedName("subscription_state")
    val subscriptionState: SubscriptionState?,
    @SerializedName("user")
    val user: Subsite?
) {
    data class SubscriptionState(
        @SerializedName("is_plus")
        val isPlus: Boolean,
        @SerializedName("active_until")
        val activeUntil: Long,
        @SerializedName("code")
        val code: Int
    )
}
