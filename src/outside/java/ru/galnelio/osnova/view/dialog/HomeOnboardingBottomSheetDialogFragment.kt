/*
 * Shows a two-page onboarding bottom sheet that opens fully expanded and cannot be dismissed by
 * back press or outside taps. The dialog is built in onCreateDialog, where the view binding is
 * inflated. setupDialog then selects page 0, sets the binding's root as content and hooks the
 * sheet callback. Reaching the expanded state starts the first-page animation, and Next
 * cross-fades to the second page and plays its animation. Skip, or the sheet hiding or collapsing,
 * dismisses the dialog, and page changes are reported through screenListener.
 */
package ru.galnelio.osnova.view.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.galnelio.osnova.databinding.DialogFragmentMainOnboardingBinding
import ru.galnelio.osnova.ktx.CustomAnimatorListener
import ru.galnelio.osnova.ktx.dpToPx
import ru.galnelio.osnova.ktx.setupDialogWindow
import ru.elbevik.app.torravo.R

class HomeOnboardingBottomSheetDialogFragment : BaseBSDF() {
    interface OnScreenListener {
        fun onPageChanged(position: Int)
    }

    private var binding: DialogFragmentMainOnboardingBinding? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var animatorSet: AnimatorSet? = null

    /**
     * Per-page counters, incremented on each repeat of that page's animation while the page is
     * current.
     */
    private var firstPageCount = 0
    private var secondPageCount = 0
    /**
     * Makes page 1 be reported to screenListener only once, even if its animation restarts.
     */
    private var secondPageShown = false

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // Waits 300 ms on the main thread after full expansion before the first-page
                // animation plays.
                BottomSheetBehavior.STATE_EXPANDED -> lifecycleScope.launch(Dispatchers.Main) {
                    delay(300L)
                    binding!!.firstPageAnimation.playAnimation()
                }
                BottomSheetBehavior.STATE_HIDDEN -> {
                    dismissListener?.onDismiss()
                    dismiss()
                }
                // Peek height is set to 0 in setupDialog, so a collapsed sheet shows nothing and
                // is handled exactly like hidden.
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    dismissListener?.onDismiss()
                    dismiss()
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    /**
     * -1 means no page is bound yet; setupDialog moves it to 0.
     */
    private var currentPage = -1

    var dismissListener: BaseBSDF.OnDismissListener? = null
    var screenListener: OnScreenListener? = null

    /**
     * Slides startLayout 20 dp left while fading it out over 350 ms, and slides endLayout in from
     * 20 dp right while fading it in over 500 ms. Both use one interpolator, and any set still
     * running is cancelled first.
     */
    private fun startAnimations() {
        if (animatorSet != null && animatorSet!!.isRunning) {
            animatorSet!!.cancel()
            animatorSet = null
        }
        animatorSet = AnimatorSet()
        animatorSet!!.playTogether(
            ObjectAnimator.ofFloat(
                getBinding().startLayout,
                View.TRANSLATION_X,
                0f,
                dpToPx(-20.0f, requireContext())
            )
                .setDuration(350),
            ObjectAnimator.ofFloat(getBinding().startLayout, View.ALPHA, 1f, 0.0f).setDuration(350),
            ObjectAnimator.ofFloat(
                getBinding().endLayout,
                View.TRANSLATION_X,
                dpToPx(20.0f, requireContext()),
                0f
            )
                .setDuration(500),
            ObjectAnimator.ofFloat(getBinding().endLayout, View.ALPHA, 0f, 1.0f).setDuration(500)
        )
        animatorSet!!.interpolator = LinearOutSlowInInterpolator()
        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                getBinding().endLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Animator.cancel also delivers onAnimationEnd, so even a cancelled set hides startLayout
        // and starts the second-page animation.
        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                getBinding().startLayout.visibility = View.INVISIBLE
                getBinding().firstPageAnimation.clearAnimation()
                getBinding().secondPageAnimation.playAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        animatorSet!!.start()
    }

    private fun getBinding(): DialogFragmentMainOnboardingBinding {
        return binding!!
    }

    /**
     * Opens the sheet fully when shown, which fires the STATE_EXPANDED callback that starts the
     * first animation.
     */
    private fun expandOnShow(dialog: Dialog, dialogInterface: DialogInterface) {
        BottomSheetBehavior.from(dialog.findViewById<View>(R.id.design_bottom_sheet))
            .state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Rebinds only on an actual change, so repeating the same page number does nothing.
     */
    private fun setCurrentPage(page: Int) {
        if (page != currentPage) {
            currentPage = page
            bindPage()
        }
    }

    private fun bindPage() {
        // Only pages 0 and 1 are bound. Next on page 1 stores 2, and this returns early.
        if (currentPage < 0 || currentPage >= 2) return
        // The indicator's tag holds the last bound page. A null tag marks the first bind, so the
        // animation listeners below are attached only once.
        if ((getBinding().pageIndicator.tag as? Int) == currentPage) return
        getBinding().nextButton.setOnClickListener { onNextClicked(it) }
        getBinding().skipButton.setOnClickListener { onSkipClicked(it) }
        if (getBinding().pageIndicator.tag == null) getBinding().firstPageAnimation.addAnimatorListener(object : CustomAnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Listeners check currentPage when they fire, not when attached, so each reacts
                // only while its own page is current.
                if (currentPage == 0) {
                    screenListener?.onPageChanged(0)
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
                if (currentPage == 0) {
                    firstPageCount++
                }
            }
        })
        if (getBinding().pageIndicator.tag == null) getBinding().secondPageAnimation.addAnimatorListener(object : CustomAnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (currentPage == 1) {
                    if (!secondPageShown) {
                        screenListener?.onPageChanged(1)
                        secondPageShown = true
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
                if (currentPage == 1) {
                    secondPageCount++
                }
            }
        })
        // Recording the page here makes later binds of the same page return at the tag check.
        getBinding().pageIndicator.tag = currentPage
    }

    private fun onNextClicked(view: View) {
        // Page 0 becomes 1, then the cross-fade runs. On page 1 the fade runs again even though
        // page 2 is not bound.
        setCurrentPage(currentPage + 1)
        startAnimations()
    }

    private fun onSkipClicked(view: View) {
        // -2 marks a skip, apart from the page indices 0 and 1 and the unbound -1.
        screenListener?.onPageChanged(-2)
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissListener?.onDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding must exist before super.onCreateDialog and setupDialog, because getBinding
        // throws while it is null.
        binding =
            DialogFragmentMainOnboardingBinding.inflate(LayoutInflater.from(requireContext()))
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back press and outside taps cannot close the sheet. It ends only through Skip or a
        // hidden or collapsed state.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            expandOnShow(
                dialog,
                dialogInterface
            )
        }
        dialog.setupDialogWindow()
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (animatorSet != null && animatorSet!!.isRunning) {
            animatorSet!!.cancel()
            animatorSet = null
        }
        // Detaching the callback stops state changes from reaching a fragment whose binding is
        // about to be cleared.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        binding = null
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Binds page 0 before the content is attached, so button listeners and animation listeners
        // exist before the sheet expands.
        setCurrentPage(0)
        dialog.setContentView(getBinding().root)
        // The root's parent is the sheet container inside a CoordinatorLayout. If its layout
        // params are null, no behavior or callback is set up.
        val params =
            (getBinding().root.parent as View).layoutParams as CoordinatorLayout.LayoutParams?
                ?: return
        bottomSheetBehavior = params.behavior as? BottomSheetBehavior<*>
        if (bottomSheetBehavior != null) {
            (bottomSheetBehavior as BottomSheetBehavior<View>?)!!.addBottomSheetCallback(
                bottomSheetCallback
            )
            (bottomSheetBehavior as BottomSheetBehavior<View>?)!!.peekHeight = 0
            (bottomSheetBehavior as BottomSheetBehavior<View>?)!!.isHideable = false
        }
    }

    companion object
}
