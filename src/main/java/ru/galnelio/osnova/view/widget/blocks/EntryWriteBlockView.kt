/*
 * Draws the compose-an-entry prompt. On creation it loads the subsite avatar from auth into a 30dp
 * slot, gives the two attach buttons oval backgrounds of size 30, and forwards taps to an optional
 * Listener. init reads auth, which relies on Hilt injecting it in the generated superclass
 * constructor before init runs. While listener is null, taps do nothing.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import ru.galnelio.osnova.databinding.WidgetBlockEntryWriteBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint(BlockView::class)
class EntryWriteBlockView(
    context: Context,
    set: AttributeSet?
) : Hilt_EntryWriteBlockView<Any>(context, set) {

    @Inject
    lateinit var auth: Auth

    private val binding = WidgetBlockEntryWriteBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: Listener? = null

    interface Listener {
        fun onImageClick()
        fun onVideoClick()
        fun onLinkClick()
    }

    init {
        // auth.subsite may be null, in which case a null URL is handed to the crop helper with
        // size 310.
        val avatarUrl = LeonardoOsnova.getSquareCropUrl(auth.subsite?.avatarUrl, 310)
        Picasso.get()
            .run {
                // An empty result loads a fixed address, paths starting with /data/ load as local
                // files, and anything else loads as a URL. The placeholder drawable covers both
                // the wait and any load error.
                when {
                    avatarUrl.isNullOrEmpty() -> load("http://null")
                    avatarUrl.startsWith("/data/") -> load(File(avatarUrl))
                    else -> load(avatarUrl)
                }
            }
            .resize(30.dpToPxInt(context), 30.dpToPxInt(context))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_circle_placeholder)
            .error(R.drawable.osnova_common_circle_placeholder)
            .into(binding.avatarImage)

        binding.writeAttachImage.background = DrawableHelper
            .createGradientBuilder(context)
            .setShape(GradientDrawable.OVAL)
            .setColorResource(R.color.osnova_theme_skins_EditorAttachButtonBackground)
            .setSize(30, 30)
            .build()

        binding.writeAttachLink.background = DrawableHelper
            .createGradientBuilder(context)
            .setShape(GradientDrawable.OVAL)
            .setColorResource(R.color.osnova_theme_skins_EditorAttachButtonBackground)
            .setSize(30, 30)
            .build()

        // The callbacks are routed as follows: writeAction reports onLinkClick, the image icon
        // reports onImageClick and the link icon reports onVideoClick.
        binding.writeAction.setOnClickListener {
            listener?.onLinkClick()
        }
        binding.writeAttachImageIcon.setOnClickListener {
            listener?.onImageClick()
        }
        binding.writeAttachLinkIcon.setOnClickListener {
            listener?.onVideoClick()
        }
    }
}
