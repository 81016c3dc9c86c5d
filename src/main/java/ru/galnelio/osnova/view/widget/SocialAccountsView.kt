/*
 * Renders five account cards (VK, Facebook, Twitter, Google, Apple), each styled as connected or
 * not according to the stored SocialAccount list. setSocials stores a changed list and calls
 * bindSocials. bindSocials folds the list into a connected flag, label and profile URL per network
 * and passes each set to bindAccountCard. bindAccountCard sets colours, stroke, elevation, label
 * colour and a click handler that shows a network-error toast while networkManager reports no
 * connection. The Google card is hidden when the configuration disables Google login.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.common.R as CommonR
import ru.galnelio.osnova.databinding.WidgetSocialAccountsBinding
import ru.galnelio.osnova.ktx.dpToPx
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.showToast
import ru.galnelio.osnova.sdk.model.SocialAccount
import ru.galnelio.osnova.util.NetworkManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(FrameLayout::class)
class SocialAccountsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Hilt_SocialAccountsView(context, attrs) {
    @Inject
    lateinit var networkManager: NetworkManager
    @Inject
    lateinit var configuration: OsnovaConfiguration

    /**
     * Inflated and attached to this view here, above the init block, so the bindings exist when
     * init calls bindSocials.
     */
    private val binding = WidgetSocialAccountsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Original text colours per label view, recorded on its first bind so an unconnected card can
     * restore them after having been tinted white.
     */
    private val defaultTextColors = HashMap<TextView, ColorStateList>()

    init {
        // At construction socials is still null, so every card starts unconnected and shows its
        // connect string.
        bindSocials()
    }

    interface ClickListener {
        fun onOpenProfile(url: String)
        /**
         * Receives the same type code the card was bound with: 1 to 4 from the account types, or
         * Int.MAX_VALUE for the Apple card.
         */
        fun onConnectClick(type: Int)
    }

    var clickListener: ClickListener? = null

    private var socials: List<SocialAccount>? = null

    private fun bindAccountCard(card: MaterialCardView, textView: TextView, connected: Boolean, type: Int, text: String?, url: String?) {
        card.setCardBackgroundColor(ContextCompat.getColor(context, if (connected) R.color.osnova_theme_skins_ButtonPrimaryDefault else R.color.osnova_theme_skins_WidgetsEmbedBackground))
        card.setStrokeColor(if (connected) {
            ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonPrimaryDefault)
        } else {
            ContextCompat.getColor(context, R.color.osnova_theme_skins_SettingsButtonStroke)
        })
        // Connected cards get no stroke; unconnected ones get 1dp only when the outlined_cards
        // resource is true, which also drops the elevation to 0 instead of 4dp.
        card.strokeWidth = if (!connected && context.resources.getBoolean(CommonR.bool.outlined_cards)) 1.dpToPx(context) else 0
        card.cardElevation = if (context.resources.getBoolean(CommonR.bool.outlined_cards)) 0f else 4f.dpToPxFloat(context)
        // The listener is replaced on each bind and captures this call's connected, type and url
        // values.
        card.setOnClickListener {
            if (networkManager.isConnected()) {
                if (connected) {
                    // A connected account with a null url makes the click do nothing.
                    if (url != null) {
                        clickListener?.onOpenProfile(url)
                    }
                } else {
                    clickListener?.onConnectClick(type)
                }
            } else {
                context.showToast(stringRes = R.string.error_network_connection)
            }
        }
        textView.text = text
        // The first bind runs from init while every card is unconnected, so the cached value is
        // the layout's own colour list.
        val defaultColors = defaultTextColors.getOrPut(textView) { textView.textColors }
        if (connected) {
            textView.compoundDrawablesRelative.forEach { it?.setTint(ContextCompat.getColor(context, android.R.color.white)) }
            textView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        } else {
            // Clearing the tint list undoes the white tint from a connected bind.
            textView.compoundDrawablesRelative.forEach { it?.setTintList(null) }
            textView.setTextColor(defaultColors)
        }
    }

    fun bindSocials() {
        // Connect prompts are the defaults; a matching account replaces them with its username, or
        // its title when username is null.
        var vkConnectText: String? = resources.getString(R.string.settings_profile_vk_connect)
        var facebookConnectText: String? = resources.getString(R.string.settings_profile_facebook_connect)
        var twitterConnectText: String? = resources.getString(R.string.settings_profile_twitter_connect)
        var googleConnectText: String? = resources.getString(R.string.settings_profile_google_connect)
        val appleConnectText: String = resources.getString(R.string.settings_profile_apple_connect)

        var vkUrl: String? = null
        var facebookUrl: String? = null
        var twitterUrl: String? = null
        var googleUrl: String? = null

        var vkConnected = false
        var facebookConnected = false
        var twitterConnected = false
        var googleConnected = false

        // account types: 1 Twitter, 2 VK, 3 Facebook, 4 Google
        socials?.forEach {
            // If the list holds two accounts of one type, the later one wins; other type codes are
            // ignored.
            when (it.type) {
                1 -> {
                    twitterConnected = true
                    twitterConnectText = it.username ?: it.title
                    twitterUrl = it.url
                }
                3 -> {
                    facebookConnected = true
                    facebookConnectText = it.username ?: it.title
                    facebookUrl = it.url
                }
                2 -> {
                    vkConnected = true
                    vkConnectText = it.username ?: it.title
                    vkUrl = it.url
                }
                4 -> {
                    googleConnected = true
                    googleConnectText = it.username ?: it.title
                    googleUrl = it.url
                }
                else -> { }
            }
        }

        binding.run {
            this@SocialAccountsView.bindAccountCard(vkContainer, vkTitle, vkConnected, 2, vkConnectText, vkUrl)
            this@SocialAccountsView.bindAccountCard(fbContainer, fbTitle, facebookConnected, 3, facebookConnectText, facebookUrl)
            this@SocialAccountsView.bindAccountCard(twContainer, twTitle, twitterConnected, 1, twitterConnectText, twitterUrl)
            this@SocialAccountsView.bindAccountCard(googleContainer, googleTitle, googleConnected, 4, googleConnectText, googleUrl)
            // Apple has no branch in the loop above, so its card is always unconnected and a click
            // reports Int.MAX_VALUE to onConnectClick.
            this@SocialAccountsView.bindAccountCard(appleContainer, appleTitle, false, Int.MAX_VALUE, appleConnectText, null)
            if (configuration.isGoogleLoginDisabled()) {
                googleContainer.visibility = View.GONE
            }
        }
    }

    fun setSocials(socials: List<SocialAccount>?) {
        // List equality compares elements, so a new list with the same accounts, or null after
        // null, skips the rebind.
        if (this.socials != socials) {
            this.socials = socials
            bindSocials()
        }
    }

}
