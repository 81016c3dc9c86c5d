/*
 * Forwards a completed Play Billing purchase to the server, acknowledges it with the billing
 * client and, when the server reports a Plus subscription, logs the returned user in. The purchase
 * is serialized to JSON together with the current profile id and sent to the API. The purchase is
 * acknowledged only after a server result arrives. The server's payment object is returned to the
 * caller.
 */
package ru.galnelio.osnova.usecase.plus

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import org.json.JSONObject

import ru.galnelio.osnova.mapper.SubsiteMapper
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.Payment
import ru.galnelio.osnova.usecase.base.UseCase

class PaymentsProceedUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val subsiteMapper: SubsiteMapper,
    private val auth: Auth,
    private val api: API
) : UseCase<PaymentsProceedUseCase.Params, Payment>(dispatcher) {

    data class Params(
        val client: BillingClient?,
        val purchase: Purchase
    )

    override suspend fun execute(params: Params): Payment {
        /**
         * Only purchased, not yet acknowledged purchases go on; pending or already acknowledged
         * ones throw before any network call.
         */
        if (params.purchase.purchaseState != Purchase.PurchaseState.PURCHASED ||
                params.purchase.isAcknowledged) {
            throw Exception("При запросе произошла ошибка")
        }

        val purchaseJson = purchaseToJson(params.purchase)
        val paymentsProceedResponse = api.methods.paymentsProceedAndroid(purchaseJson)
        val payment = paymentsProceedResponse.result ?: throw Exception("При запросе произошла ошибка")

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(params.purchase.purchaseToken)
            .build()
        /**
         * A null client skips acknowledgement; the listener is called asynchronously and the
         * payment is returned without waiting for it.
         */
        params.client?.acknowledgePurchase(acknowledgePurchaseParams, this::onAcknowledged)

        payment.user?.let {
            // Login happens only when the server sent a user and marks the subscription as Plus.
            if (payment.subscriptionState?.isPlus == true) {
                auth.login(subsiteMapper.convert(it))
            }
        }

        return payment
    }

    private fun purchaseToJson(purchase: Purchase): String {
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("orderId", purchase.orderId)
            jsonObject.put("packageName", purchase.packageName)
            // Only the first product id is sent; with an empty list the value is null and the key
            // is left out.
            jsonObject.put("productId", purchase.skus.firstOrNull())
            jsonObject.put("purchaseTime", purchase.purchaseTime)
            jsonObject.put("purchaseState", purchase.purchaseState)
            jsonObject.put("purchaseToken", purchase.purchaseToken)
            jsonObject.put("autoRenewing", purchase.isAutoRenewing)
            jsonObject.put("acknowledged", purchase.isAcknowledged)
            jsonObject.put("profileId", auth.subsite?.id)

            jsonObject.toString()
        } catch (e: Exception) {
            ""
        }
    }

    private fun onAcknowledged(billingResult: BillingResult) {
        // The acknowledgement result is ignored
    }
}
