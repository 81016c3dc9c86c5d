/*
 * Fills six social-login buttons from the network names an OsnovaConfiguration gives for each
 * slot: three large buttons with an icon and a label, and three small icon-only buttons.
 * bindConfiguration passes each slot's card, icon and optional label to bindButton. bindButton
 * applies dark- or light-mode card styling, then picks the icon and text that match the name. A
 * name that matches no known network gets the styling, but its icon and label stay as inflated.
 * All six cards share one click listener set through setCallbacks.
 */
package ru.galnelio.osnova.view.widget.auth_widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.common.R.bool
import ru.galnelio.osnova.databinding.WidgetAuthSocialButtonsBinding
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.modules.auth.Socials
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R

class AuthSocialButtons @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = WidgetAuthSocialButtonsBinding.inflate(LayoutInflater.from(context), this, true)

    private fun bindButton(
        socialNetworkName: String,
        button: MaterialCardView,
        buttonIcon: AppCompatImageView,
        buttonText: MaterialTextView?,
        config: OsnovaConfiguration
    ) {
        // Dark mode draws a 1 dp outline with no shadow; light mode drops the outline and lifts
        // the card with 2 dp of elevation instead.
        val isDarkMode = context.resources.getBoolean(bool.is_dark_mode)

        button.strokeWidth = if (isDarkMode) 1.dpToPxInt(context) else 0
        button.cardElevation = if (context.resources.getBoolean(bool.is_dark_mode)) 0f else 2f.dpToPxFloat(context)

        // Names are compared with the string value of each Socials entry, and there is no else
        // branch.
        when (socialNetworkName) {
            Socials.EMAIL.value -> {
                // Only the email icon is tinted with a theme colour; the network icons keep their
                // own colours.
                buttonIcon.setImageDrawable(DrawableHelper.getTintedDrawable(
                    context,
                    R.drawable.osnova_theme_ic_auth_button_email,
                    R.color.osnova_theme_skins_SocialAccountIconDark
                ))
                // buttonText is null for the small buttons, so only large buttons get a label.
                buttonText?.text = context.getText(R.string.auth_email)
            }
            Socials.VK.value -> {
                buttonIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.osnova_theme_ic_auth_button_vk))
                buttonText?.text = context.getText(R.string.auth_vk)
            }
            Socials.FACEBOOK.value -> {
                buttonIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.osnova_theme_ic_auth_button_facebook))
                buttonText?.text = context.getText(R.string.auth_facebook)
            }
            Socials.GOOGLE.value -> {
                // When the configuration hides Google sign-in, the whole card is set GONE instead
                // of being filled.
                if (config.isGoogleAuthHidden()) {
                    button.visibility = View.GONE
                } else {
                    buttonIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.osnova_theme_ic_auth_button_google))
                    buttonText?.text = context.getText(R.string.auth_google)
                }
            }
            Socials.TWITTER.value -> {
                buttonIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.osnova_theme_ic_auth_button_twitter))
                buttonText?.text = context.getText(R.string.auth_twitter)
            }
            Socials.APPLE.value -> {
                buttonIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_auth_button_apple))
                buttonText?.text = context.getText(R.string.auth_apple)
            }
        }
    }

    /**
     * The slot order is fixed: large buttons 1 to 3, then small buttons 1 to 3. The same config is
     * passed down for the Google check.
     */
    fun bindConfiguration(config: OsnovaConfiguration) {
        bindButton(
            config.bigButton1Social(),
            binding.authButtonBig1,
            binding.authButtonBig1Icon,
            binding.authButtonBig1Text,
            config
        )
        bindButton(
            config.bigButton2Social(),
            binding.authButtonBig2,
            binding.authButtonBig2Icon,
            binding.authButtonBig2Text,
            config
        )
        bindButton(
            config.bigButton3Social(),
            binding.authButtonBig3,
            binding.authButtonBig3Icon,
            binding.authButtonBig3Text,
            config
        )
        bindButton(config.smallButton1Social(), binding.authButtonSm1, binding.authButtonSm1Icon, null, config)
        bindButton(config.smallButton2Social(), binding.authButtonSm2, binding.authButtonSm2Icon, null, config)
        bindButton(config.smallButton3Social(), binding.authButtonSm3, binding.authButtonSm3Icon, null, config)
    }

    /**
     * Every card gets the same listener, so the listener must tell the buttons apart by the
     * clicked view it receives.
     */
    fun setCallbacks(onClickListener: OnClickListener) = with(binding) {
        authButtonBig1.setOnClickListener(onClickListener)
        authButtonBig2.setOnClickListener(onClickListener)
        authButtonBig3.setOnClickListener(onClickListener)
        authButtonSm1.setOnClickListener(onClickListener)
        authButtonSm2.setOnClickListener(onClickListener)
        authButtonSm3.setOnClickListener(onClickListener)
    }

}
