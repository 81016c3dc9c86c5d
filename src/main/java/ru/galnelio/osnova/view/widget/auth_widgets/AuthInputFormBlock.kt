/*
 * Wraps three LoginEditText fields (name, email, password) and a submit button into one form
 * block. Every text change in any field reruns updateSubmitState, which dims and disables the
 * button while a visible field is empty after trimming. validate runs on demand: it marks empty or
 * badly formatted fields through each field's showError, clears the others, and returns whether
 * all checked fields passed. setFieldsVisibility decides which fields count, because both the
 * submit check and the field error calls ignore fields that are not VISIBLE.
 */
package ru.galnelio.osnova.view.widget.auth_widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import ru.galnelio.osnova.databinding.WidgetAuthInputformBinding
import ru.elbevik.app.torravo.R

class AuthInputFormBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = WidgetAuthInputformBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Trimmed on every read, so a field holding only spaces counts as empty in both the submit
     * check and validate.
     */
    private val email
        get() = binding.emailInput.text.trim()

    private val password
        get() = binding.passwordInput.text.trim()

    private val fio
        get() = binding.fioInput.text.trim()

    /**
     * Builds a fresh snapshot from the current trimmed field texts on each access; nothing is
     * cached.
     */
    val inputData
        get() = InputData(fio, email, password)

    val submitBtn
        get() = binding.submitButton

    init {
        // Runs before the watchers are attached, so the button starts dimmed when the visible
        // fields start empty.
        updateSubmitState()
        val textChangedListener = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Fires on each edit in any of the three fields, so the button state follows the text
            // keystroke by keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        }
        with(binding) {
            fioInput.addTextWatcher(textChangedListener)
            emailInput.addTextWatcher(textChangedListener)
            passwordInput.addTextWatcher(textChangedListener)
        }
    }

    // The submit button is disabled while any visible field is still empty
    private fun updateSubmitState() {
        val isEmailShown = inputData.email.isEmpty() && binding.emailInput.visibility == View.VISIBLE
        val isFioShown = inputData.fio.isEmpty() && binding.fioInput.visibility == View.VISIBLE
        val isPasswordShown = inputData.password.isEmpty() && binding.passwordInput.visibility == View.VISIBLE

        setSubmitIsClickable(!(isEmailShown || isFioShown || isPasswordShown))
    }

    fun clearError(fieldType: InputType) = when (fieldType) {
        InputType.FIO -> binding.fioInput.clearError()
        InputType.PASSWORD -> binding.passwordInput.clearError()
        InputType.EMAIL -> binding.emailInput.clearError()
    }

    /**
     * An empty list checks all three fields; otherwise only the listed ones are checked. Fields
     * left out always have their errors cleared, so validate(listOf(EMAIL)) with an empty name
     * still returns true if the email is well formed.
     */
    fun validate(fields: List<InputType> = listOf()): Boolean {
        var isDataValid = true

        val validateFio = fields.isEmpty() || fields.contains(InputType.FIO)
        val validatePassword = fields.isEmpty() || fields.contains(InputType.PASSWORD)
        val validateEmail = fields.isEmpty() || fields.contains(InputType.EMAIL)
        // Computed even when email is not being checked; Patterns.EMAIL_ADDRESS has to match the
        // whole trimmed string.
        val matchesEmailFormat = Patterns.EMAIL_ADDRESS.matcher(email).matches()

        when {
            fio.isEmpty() && validateFio -> {
                showError(InputType.FIO)
                isDataValid = false
            }
            else -> clearError(InputType.FIO)
        }

        when {
            (email.isEmpty() || !matchesEmailFormat) && validateEmail -> {
                // An empty email gets no message, so only the stroke turns red. Text such as "abc"
                // that fails the pattern gets the incorrect-email string.
                val text = when {
                    email.isNotEmpty() && !matchesEmailFormat -> context.getString(R.string.auth_incorrect_email)
                    else -> null
                }
                showError(InputType.EMAIL, text)
                isDataValid = false
            }
            else -> clearError(InputType.EMAIL)
        }

        when {
            password.isEmpty() && validatePassword -> {
                showError(InputType.PASSWORD)
                isDataValid = false
            }
            else -> clearError(InputType.PASSWORD)
        }

        return isDataValid
    }

    fun setSubmitCallback(onClickListener: OnClickListener) {
        binding.submitButton.setOnClickListener(onClickListener)
    }

    /**
     * The disabled state is shown as 60% opacity, faded over 150 ms with a linear curve; the alpha
     * change is animated, but isClickable changes at once.
     */
    fun setSubmitIsClickable(isClickable: Boolean) {
        val buttonAlpha = if (isClickable) 1.0f else 0.6f
        binding.submitButton.also {
            it.isClickable = isClickable
            it.animate()
                .alpha(buttonAlpha)
                .setInterpolator(LinearInterpolator())
                .setDuration(150)
                .start()
        }
    }

    fun setSubmitText(text: String) {
        binding.submitButton.text = text
    }

    /**
     * With no error text, the field only changes its stroke colour (see LoginEditText.showError).
     */
    fun showError(fieldType: InputType, error: String? = null) {
        when (fieldType) {
            InputType.FIO -> binding.fioInput.showError(error)
            InputType.EMAIL -> binding.emailInput.showError(error)
            InputType.PASSWORD -> binding.passwordInput.showError(error)
        }
    }

    /**
     * GONE removes hidden fields from the layout, and LoginEditText skips error changes for them.
     */
    fun setFieldsVisibility(fio: Boolean, email: Boolean, password: Boolean) {
        binding.fioInput.visibility = if (fio) View.VISIBLE else View.GONE
        binding.emailInput.visibility = if (email) View.VISIBLE else View.GONE
        binding.passwordInput.visibility = if (password) View.VISIBLE else View.GONE
    }

    data class InputData(
        val fio: String,
        val email: String,
        val password: String
    )

    enum class InputType {
        FIO,
        EMAIL,
        PASSWORD
    }
}
