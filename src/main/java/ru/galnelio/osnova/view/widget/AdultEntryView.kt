/*
 * A framed widget that inflates its own layout, forwards clicks on three controls and on its root
 * to one optional Listener, and switches between two display states with setView. Clicks made
 * while no listener is set are dropped.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ru.galnelio.osnova.databinding.WidgetAdultEntryBinding
import ru.elbevik.app.torravo.R

class AdultEntryView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    /**
     * Each callback matches one click source wired in init, and implementers receive no view or
     * state argument.
     */
    interface Listener {
        fun onAgeConfirmed()
        fun onAdultApprove()
        fun onAdultContentShow()
        fun onEntryClick()
    }

    private val binding = WidgetAdultEntryBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: Listener? = null

    init {
        binding.ageConfirmButton.setOnClickListener { onAgeConfirmClick(it) }
        binding.showAdultEntry.setOnClickListener { onApproveClick(it) }
        binding.alwaysShowAdultEntry.setOnClickListener { onShowContentClick(it) }
        binding.root.setOnClickListener{ onRootClick(it) }
    }

    private fun onAgeConfirmClick(view: View) {
        listener?.onAgeConfirmed()
    }

    private fun onApproveClick(view: View) {
        listener?.onAdultApprove()
    }

    private fun onShowContentClick(view: View) {
        listener?.onAdultContentShow()
    }

    private fun onRootClick(view: View) {
        listener?.onEntryClick()
    }

    /**
     * False shows the approve summary and the age confirm button and hides the show-content
     * layout. True swaps all three, so exactly one of the two controls is visible after each call.
     */
    fun setView(showAdult: Boolean) {
        binding.adultWarningSummary.text = resources.getString(
            if (showAdult) R.string.adult_summary else R.string.adult_approve_summary
        )

        binding.ageConfirmButton.visibility = if (!showAdult) View.VISIBLE else View.GONE
        binding.showAdultContentLayout.visibility = if (!showAdult) View.GONE else View.VISIBLE
    }

}
