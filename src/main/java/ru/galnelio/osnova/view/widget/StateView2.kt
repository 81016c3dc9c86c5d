/*
 * Switches one container between loading, error, message and content states by toggling the
 * visibility of views it builds itself. These are a centered progress bar, an error block of text
 * plus a retry card, a message text and, when the showBackButton attribute is on, a top-start back
 * icon. The content is the last child added from XML after these and is captured in
 * onFinishInflate. Non-content states hide it as INVISIBLE, so its size still counts in layout.
 * Each state method hides the other state views itself, so they can be called in any order, and
 * notContentMarginTop shifts the progress bar, message and back icon down together.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.R.styleable
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getBooleanSafe
import ru.galnelio.osnova.ktx.getDimensionSafe
import ru.galnelio.osnova.ktx.getSelectableBackground
import ru.galnelio.osnova.ktx.getStringOrNull
import ru.elbevik.app.torravo.R

class StateView2(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Read from attribute index 0 in init and used only to decide whether backButton is created,
     * so turning it on later has no effect.
     */
    private var showBackButton = false
    /**
     * Both margins come from attribute indices 1 and 2 in pixels, defaulting to 16dp and 10dp
     * converted to pixels.
     */
    private var iconMarginStart = 0f
    private var iconTopMargin = 0f
    private lateinit var retryButton: MaterialCardView
    private lateinit var errorTextView: MaterialTextView
    private lateinit var errorContainer: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var messageView: MaterialTextView
    /**
     * Null unless showBackButton was true at construction; every use goes through a safe call.
     */
    private var backButton: ImageView? = null
    /**
     * The content view; it stays null when no extra XML child was added, and state methods then
     * leave content alone.
     */
    private var lastChild: View? = null

    /**
     * The init block assigns this before backButton exists, so at that point the setter only
     * stores the drawable and init applies it when building the icon. Later assignments update the
     * live icon.
     */
    var backButtonIconDrawable: Drawable? = null
        set(value) {
            field = value

            backButton?.setImageDrawable(value)
        }

    var onBackPressListener: (() -> Unit)? = null

    /**
     * Extra top offset in pixels for the progress bar, message and back icon; the error block is
     * not shifted. The icon adds it to iconTopMargin, so a 10dp default at density 2 (20px) plus a
     * value of 30 gives a 50px top margin.
     */
    var notContentMarginTop: Int = 0
        set(value) {
            field = value

            // FrameLayout.LayoutParams extend MarginLayoutParams, so the cast holds, and
            // reassigning the params requests a new layout.
            if (::progressBar.isInitialized) {
                val params = progressBar.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = value
                progressBar.layoutParams = params
            }

            backButton?.let { button ->
                val params = button.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = iconTopMargin.toInt() + value
                button.layoutParams = params
            }

            if (::messageView.isInitialized) {
                val params = messageView.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = value
                messageView.layoutParams = params
            }
        }

    /**
     * The always-present children are added first and the optional back icon last. XML children
     * inflated afterwards therefore land at higher indices, which lets onFinishInflate count past
     * them.
     */
    init {
        backButtonIconDrawable = AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_nav_back)
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.osnova_theme_skins_BgContentDefault
            )
        )
        // Attributes are read by index into the StateView2 styleable (0, 1, 2), and recycle
        // releases the TypedArray once the three values are copied out.
        context.theme.obtainStyledAttributes(attrs, styleable.StateView2, 0, 0).apply {
            showBackButton = getBooleanSafe(0, false)
            iconMarginStart = getDimensionSafe(1, 16f.dpToPxFloat(context))
            iconTopMargin = getDimensionSafe(2, 10f.dpToPxFloat(context))
            recycle()
        }
        // Starts GONE like every state view, so a freshly inflated view shows none of the state
        // views until a state method is called.
        progressBar = ProgressBar(context).apply {
            visibility = GONE
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            // The safe call skips tinting when the progress bar has no indeterminate drawable.
            indeterminateDrawable?.setTint(
                ContextCompat.getColor(
                    context,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )
        }
        addView(progressBar)
        errorContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            visibility = GONE
        }
        errorTextView = MaterialTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            gravity = Gravity.CENTER_HORIZONTAL
            setLineHeight(20.dpToPxInt(context))
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.osnova_theme_skins_TextPrimaryDefault
                )
            )
        }
        // The retry control is a flat rounded card holding one white label; its click listener is
        // set anew on each showErrorText call.
        retryButton = MaterialCardView(context).apply {
            setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )
            cardElevation = 0f
            radius = 4f.dpToPxFloat(context)

            addView(
                OsnovaTextView(context).apply {
                    setText(R.string.action_retry)

                    setTextColor(Color.WHITE)
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        15f
                    )

                    setPadding(
                        13.dpToPxInt(context),
                        7.dpToPxInt(context),
                        13.dpToPxInt(context),
                        7.dpToPxInt(context)
                    )
                }
            )
        }
        errorContainer.apply {
            addView(
                errorTextView,
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            )
            addView(
                retryButton,
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                    topMargin = 15.dpToPxInt(context)
                }
            )
        }

        // The error block is centered with 15dp side margins and, unlike the message, is not moved
        // by notContentMarginTop.
        addView(
            errorContainer,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
                marginStart = 15.dpToPxInt(context)
                marginEnd = 15.dpToPxInt(context)
            }
        )

        messageView = MaterialTextView(context).apply {
            visibility = GONE
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER
            setLineHeight(24.dpToPxInt(context))
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.osnova_theme_skins_TextSecondaryDefault
                )
            )
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER

                marginStart = 15.dpToPxInt(context)

                marginEnd = 15.dpToPxInt(context)
            }
        }
        addView(messageView)
        // With showBackButton false the icon is never built, leaving one fewer built-in child,
        // which onFinishInflate accounts for.
        if (showBackButton) {
            backButton = AppCompatImageView(context).apply {
                visibility = GONE
                // onBackPressListener is read at click time, so it can be assigned after
                // construction; a null listener makes the click do nothing.
                setOnClickListener { onBackPressListener?.invoke() }
                setImageDrawable(backButtonIconDrawable)

                background = context.getSelectableBackground()

                layoutParams = LayoutParams(
                    24.dpToPxInt(context),
                    24.dpToPxInt(context)
                ).apply {
                    gravity = Gravity.START or Gravity.TOP
                    marginStart = iconMarginStart.toInt()
                    // notContentMarginTop is still 0 during init, so this equals iconTopMargin
                    // until the setter runs.
                    topMargin = iconTopMargin.toInt() + notContentMarginTop
                }

                visibility = GONE
            }
            addView(backButton)
        }
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id, whereas showError drops ids
     * for which getStringOrNull returns null.
     */
    fun showErrorRes(@StringRes text: Int, listener: OnClickListener?) {
        showErrorText(context.getString(text), listener)
    }

    /**
     * Only Int and String are handled; null or any other type leaves the view unchanged.
     */
    fun showError(text: Any?, listener: OnClickListener?) {
        when (text) {
            is Int -> context.getStringOrNull(text)?.let {
                showErrorText(
                    it,
                    listener
                )
            }

            is String -> showErrorText(text, listener)
        }
    }

    fun showErrorText(text: String, listener: OnClickListener?) {
        progressBar.visibility = GONE
        // Content goes INVISIBLE rather than GONE, so the container keeps the content's measured
        // size while the error shows.
        lastChild?.visibility = INVISIBLE
        messageView.visibility = GONE
        backButton?.visibility = VISIBLE
        errorContainer.visibility = VISIBLE
        errorTextView.text = text

        // Replaces any earlier retry listener; passing null still leaves a clickable card that
        // does nothing.
        retryButton.setOnClickListener { listener?.onClick(it) }
    }

    /**
     * The back icon, if present, stays visible during loading, just as in the error state.
     */
    fun showLoading() {
        lastChild?.visibility = INVISIBLE
        errorContainer.visibility = GONE
        messageView.visibility = GONE
        backButton?.visibility = VISIBLE
        progressBar.visibility = VISIBLE
    }

    /**
     * The only state that hides the back icon and the only one that makes content VISIBLE again.
     */
    fun showContent() {
        progressBar.visibility = GONE
        errorContainer.visibility = GONE
        messageView.visibility = GONE
        backButton?.visibility = GONE
        lastChild?.visibility = VISIBLE
    }

    /**
     * Runs after XML children are added and before super, and only the last XML child becomes
     * content. With the back icon built there are 4 children, so one XML child gives childCount 5
     * and index 4 is taken. With no XML child, nothing is captured.
     */
    override fun onFinishInflate() {
        if (childCount > (if (backButton != null) 4 else 3)) lastChild = getChildAt(childCount - 1)
        super.onFinishInflate()
    }

    /**
     * Only changes the retry card; the error block's own visibility is still set by the state
     * methods.
     */
    fun setErrorButtonVisibility(visible: Boolean) {
        retryButton.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * That will set a message instead of content to [StateView2]
     *
     * @param message Message as string or string res id
     */
    fun setMessage(message: Any?) {
        // An Int that getStringOrNull cannot resolve, and any value that is neither Int nor
        // String, is ignored; otherwise this forwards to the String overload.
        when (message) {
            is Int -> context.getStringOrNull(message)?.let { setMessage(it) }
            is String -> setMessage(message)
        }
    }

    /**
     * That will set a message instead of content to [StateView2]
     *
     * @param text Message as string res id
     */
    fun setMessage(@StringRes text: Int) {
        // Like showErrorRes, this resolves through getString, so an unknown id throws instead of
        // being ignored.
        setMessage(context.getString(text))
    }

    /**
     * That will set a message instead of content to [StateView2]
     *
     * @param text Message as string
     */
    fun setMessage(text: String) {
        // The back icon is left untouched, so it keeps whatever visibility the previous state gave
        // it, for example still visible after showLoading.
        progressBar.visibility = GONE
        lastChild?.visibility = INVISIBLE
        errorContainer.visibility = GONE
        messageView.visibility = VISIBLE
        messageView.text = text
    }
}
