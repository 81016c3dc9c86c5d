/*
 * Provides a single login text field built from an inflated layout. The layout holds an input
 * view, a background that fades to a highlighted look on focus, a card whose stroke turns red on
 * error, and a message line below. Styled attributes choose password input and the hint, and
 * id-based defaults are used when reading them throws. Two flags, hasError and highlighted, keep
 * the error and focus animations from replaying when the state has not changed. Instance state is
 * saved as one Bundle holding this view's own state plus its children's, keyed by this view's id,
 * so several instances can share one layout without overwriting each other.
 */
package ru.galnelio.osnova.view.widget.auth_widgets

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import ru.galnelio.osnova.R.styleable
import ru.galnelio.osnova.databinding.WidgetLoginEdittextBinding
import ru.elbevik.app.torravo.R

class LoginEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: WidgetLoginEdittextBinding = WidgetLoginEdittextBinding.inflate(LayoutInflater.from(context), this, true)

    private var hasError = false
    private var highlighted = false
    /**
     * Both keys come from the id that the View constructor sets from android:id before this
     * initializer runs; an id assigned later does not change them.
     */
    private val childStateKey = "${id}_bundle"
    private val selfStateKey = "$id"

    val text: String
        get() = binding.inputView.text.toString()

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.LoginEditText, 0, 0).apply {
                try {
                    // i_type 1 means password input; 0 (the default) and any other value keep the
                    // layout's input type. A missing placeholder becomes an empty hint.
                    val type = getInt(R.styleable.LoginEditText_i_type, 0)
                    val placeholder = getString(R.styleable.LoginEditText_i_placeholder) ?: ""
                    if (type == 1) {
                        binding.inputView.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    binding.inputView.hint = placeholder
                }
                catch (e: Exception) {
                    // Fall back to defaults chosen by the view id
                    when (id) {
                        R.id.email_input -> binding.inputView.hint = context.getString(R.string.auth_email)
                        R.id.fio_input -> binding.inputView.hint = context.getString(R.string.auth_name_lastname)
                        R.id.password_input -> {
                            binding.inputView.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                            binding.inputView.hint = context.getString(R.string.auth_password)
                        }
                    }
                }
                // Recycled on both paths, since it follows the try and the catch.
                recycle()
            }
        }

        binding.inputView.setOnFocusChangeListener { view, hasFocus -> updateBackgroundTransition(view, hasFocus) }
    }

    /**
     * Children match their saved entries by their own view ids, as written by saveChildStates.
     */
    private fun restoreChildStates(viewGroup: ViewGroup, childStates: SparseArray<Parcelable>) {
        for (view in viewGroup.children) {
            view.restoreHierarchyState(childStates)
        }
    }

    private fun saveChildStates(viewGroup: ViewGroup): SparseArray<Parcelable> {
        val childStates = SparseArray<Parcelable>()
        for (view in viewGroup.children) {
            view.saveHierarchyState(childStates)
        }
        return childStates
    }

    /**
     * ObjectAnimator calls the named setter, here setStrokeColor on the card, with ints produced
     * by ArgbEvaluator. ArgbEvaluator blends each colour channel instead of counting through the
     * raw int values.
     */
    private fun animateProperty(view: View, propertyName: String, fromColor: Int, toColor: Int) {
        val animation = ObjectAnimator.ofInt(view, propertyName, fromColor, toColor).apply {
            interpolator = AccelerateInterpolator()
            duration = 300L
            setEvaluator(ArgbEvaluator())
        }

        AnimatorSet().apply {
            play(animation)
        }.start()
    }

    /**
     * Assumes the background drawable is a TransitionDrawable; any other drawable makes the cast
     * throw.
     */
    private fun updateBackgroundTransition(view: View, hasFocus: Boolean) {
        when {
            hasFocus -> {
                // highlighted stops a second forward transition when the field regains focus while
                // it is still highlighted.
                if (!highlighted) {
                    val transitionDrawable = binding.inputBackground.background as TransitionDrawable
                    transitionDrawable.startTransition(300)
                    highlighted = true
                }
            }
            else -> {
                // Losing focus reverses the highlight only for an empty field, so a filled field
                // stays highlighted and highlighted stays true.
                if (binding.inputView.text.isEmpty()) {
                    val transitionDrawable = binding.inputBackground.background as TransitionDrawable
                    transitionDrawable.reverseTransition(300)
                    highlighted = false
                }
            }
        }
    }

    /**
     * Only this view's own state goes into the shared container. The children are skipped here and
     * saved inside the Bundle from onSaveInstanceState, where their ids cannot clash with another
     * instance's children.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var targetState = state
        // A Bundle is the form written by onSaveInstanceState: the children are restored first,
        // then the stored super state is unwrapped. Any other state is passed on as it is.
        if (targetState is Bundle) {
            val childAdapterViewsState = targetState.getSparseParcelableArray<Parcelable>(childStateKey)
            if (childAdapterViewsState != null) {
                restoreChildStates(this, childAdapterViewsState)
            }
            targetState = targetState.getParcelable(selfStateKey)
        }
        super.onRestoreInstanceState(targetState)
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            putParcelable(selfStateKey, super.onSaveInstanceState())
            putSparseParcelableArray(childStateKey, saveChildStates(this@LoginEditText))
        }
    }

    fun addTextWatcher(watcher: TextWatcher) {
        binding.inputView.addTextChangedListener(watcher)
    }

    fun clearError() {
        // Does nothing unless an error is shown and the field is VISIBLE.
        if (hasError && visibility == View.VISIBLE) {
            hasError = false
            // Animates from the current stroke colour back to the normal stroke colour; red is the
            // starting colour when the card has no stroke colour list.
            val originalColor = binding.inputCardview.strokeColorStateList?.defaultColor ?: ContextCompat.getColor(context, R.color.negative_red)
            val newColor = ContextCompat.getColor(context, R.color.auth_stroke)
            animateProperty(binding.inputCardview, "strokeColor", originalColor, newColor)
            with(binding.errorMessage) {
                visibility = View.GONE
                text = ""
            }
        }
    }

    fun showError(error: String?) {
        when {
            // While an error is already shown, later calls change nothing, so showError("A") then
            // showError("B") keeps the message "A" until clearError runs.
            !hasError && visibility == View.VISIBLE -> {
                hasError = true
                val originalColor = binding.inputCardview.strokeColorStateList?.defaultColor ?: ContextCompat.getColor(context, R.color.auth_stroke)
                val newColor = ContextCompat.getColor(context, R.color.negative_red)
                animateProperty(binding.inputCardview, "strokeColor", originalColor, newColor)
                // A null or empty message only recolours the stroke; the message line stays
                // hidden.
                if (!error.isNullOrEmpty()) {
                    with(binding.errorMessage) {
                       text = error
                       visibility = View.VISIBLE
                    }
                }
            }
            else -> {}
        }
    }
}
