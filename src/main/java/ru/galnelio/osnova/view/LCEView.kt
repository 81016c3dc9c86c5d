/*
 * Switches this container between a loading placeholder, the caller's own content view, and an
 * error or empty panel. The state comes either from explicit setState calls or from the Paging
 * refresh state via updateFromLoadStates. setMock builds the loading placeholder as either a
 * centered progress bar or a column of five mock rows. Mock rows get refresh when Loading is
 * entered or the lifecycle starts, and reset when it stops. Texts and callbacks stored by
 * applyErrors are read only when setState shows Error or Empty, so apply them before setting that
 * state.
 */
package ru.galnelio.osnova.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import ru.galnelio.osnova.R
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.databinding.WidgetLceBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getIntSafe

/**
 * As a DefaultLifecycleObserver, onStart and onStop reach this view only after its owner adds it
 * to a Lifecycle.
 */
class LCEView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet), DefaultLifecycleObserver {
    /**
     * @param errorMessage If a LoadState.Error has an EmptyPageError, [emptyMessage] is shown, otherwise [errorMessage] shown.
     * @param errorMessage and emptyMessage, errorButtonText, emptyButtonText can be types of String or Int (StringRes)
     * */
    data class Errors(
        val errorMessage: Any?,
        val emptyMessage: Any?,
        val errorButtonText: Any? = null,
        val emptyButtonText: Any? = null,
        val errorTitle: Any? = null,
        val emptyTitle: Any? = null
    ) {
        companion object {
            /**
             * Returns a String unchanged and resolves an Int as a string resource id through
             * context.getString. Any other type, including null, yields null, which later hides
             * the matching title or summary text view.
             */
            fun resolveText(context: Context, value: Any?): String? {
                return when (value) {
                    is String -> value
                    is Int -> context.getString(value)
                    else -> null
                }
            }
        }
    }

    /**
     * The current value is kept in the state field and checked by startMockAnimations, so mock
     * rows refresh only while Loading.
     */
    sealed class State {
        object Loading : State()
        object Content : State()
        object Error : State()
        object Empty : State()
    }

    sealed class ErrorGravity {
        object Top : ErrorGravity()
        object Center : ErrorGravity()

        companion object {
            /**
             * Maps the errorGravity attribute integer: 0 is Top and 1 is Center. Any other value
             * throws, so a bad XML value fails while the view is being constructed.
             */
            fun fromValue(i: Int): ErrorGravity {
                return when (i) {
                    0 -> Top
                    1 -> Center
                    else -> throw Exception("Should be in the range 0 to 1")
                }
            }
        }
    }

    sealed class LoadingType {
        object ProgressBar : LoadingType()
        object EntriesMock : LoadingType()
        object CommentsMock : LoadingType()

        companion object {
            /**
             * Maps the loading type integer: 0 is ProgressBar, 1 is EntriesMock and 2 is
             * CommentsMock. For example, 3 throws from init.
             */
            fun fromValue(i: Int): LoadingType {
                return when (i) {
                    0 -> ProgressBar
                    1 -> EntriesMock
                    2 -> CommentsMock
                    else -> throw Exception("Should be in the range 0 to 2")
                }
            }
        }
    }

    /**
     * Inflated and attached before init runs, so the built-in containers are already children when
     * XML children are added later. onFinishInflate relies on that order.
     */
    private val binding = WidgetLceBinding.inflate(LayoutInflater.from(context), this, true)
    private var contentView: View? = null
    /**
     * Starts as Loading, but no visibility is applied until setState is first called.
     */
    private var state: State = State.Loading
    private var errorGravity: ErrorGravity = ErrorGravity.Center
    private var loadingType: LoadingType = LoadingType.ProgressBar
    private var errors: Errors? = null
    private var errorCallback: () -> Unit = {}
    private var emptyCallback: () -> Unit = {}

    /**
     * Reads both styleable attributes, with fallbacks 0 (ProgressBar) and 1 (Center) passed to
     * getIntSafe.
     */
    init {
        val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.LCEView, 0, 0)

        // Attribute indices within the LCEView styleable: 1 is the loading type, 0 the error gravity
        loadingType = LoadingType.fromValue(a.getIntSafe(1, 0))
        errorGravity = ErrorGravity.fromValue(a.getIntSafe(0, 1))
        // The TypedArray must be recycled once its values are read.
        a.recycle()

        // Builds the placeholder right away so the loading layout has content before any state is
        // set.
        setMock(loadingType)
    }

    /**
     * Acts only while in Loading with a mock type. It finds the column that setMock tagged with
     * mocksLayout and calls refresh on each MockView child, skipping other child types.
     */
    private fun startMockAnimations() {
        if (state == State.Loading && loadingType !is LoadingType.ProgressBar) {
            binding.loadingLayout.findViewById<LinearLayoutCompat>(ru.elbevik.app.torravo.R.id.mocksLayout)?.let { linearLayout ->
                linearLayout.children.filterIsInstance<MockView>().forEach { mockView ->
                    mockView.refresh()
                }
            }
        }
    }

    /**
     * Does not check the current state; within this class only onStop calls it.
     */
    private fun stopMockAnimations() {
        if (loadingType !is LoadingType.ProgressBar) {
            binding.loadingLayout.findViewById<LinearLayoutCompat>(ru.elbevik.app.torravo.R.id.mocksLayout)?.let { linearLayout ->
                linearLayout.children.filterIsInstance<MockView>().forEach { mockView ->
                    mockView.reset()
                }
            }
        }
    }

    /**
     * Clears the loading container first, so changing the type replaces the old placeholder
     * instead of stacking a second one.
     */
    private fun setMock(loadingType: LoadingType) {
        binding.loadingLayout.removeAllViews()

        when (loadingType) {
            is LoadingType.CommentsMock -> {
                val linearLayout = LinearLayoutCompat(context).apply {
                    id = ru.elbevik.app.torravo.R.id.mocksLayout
                    orientation = LinearLayoutCompat.VERTICAL
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }

                binding.loadingLayout.addView(linearLayout)

                // Adds five rows. The first sits flush at the top and each later row has a 20dp
                // top margin, giving four 20dp gaps in total.
                repeat(5) { index ->
                    linearLayout.addView(MockCommentView(context).apply {
                        layoutParams = LinearLayoutCompat.LayoutParams(
                            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = if (index == 0) 0 else 20.dpToPxInt(context)
                        }
                    })
                }
            }
            is LoadingType.EntriesMock -> {
                val linearLayout = LinearLayoutCompat(context).apply {
                    id = ru.elbevik.app.torravo.R.id.mocksLayout
                    orientation = LinearLayoutCompat.VERTICAL
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }

                binding.loadingLayout.addView(linearLayout)

                // Same layout as the comments branch; only the row class differs.
                repeat(5) { index ->
                    linearLayout.addView(MockEntryView(context).apply {
                        layoutParams = LinearLayoutCompat.LayoutParams(
                            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = if (index == 0) 0 else 20.dpToPxInt(context)
                        }
                    })
                }
            }
            is LoadingType.ProgressBar -> {
                // Wrap-sized and centered with Gravity.CENTER inside the loading frame.
                binding.loadingLayout.addView(android.widget.ProgressBar(context).apply {
                    layoutParams =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            android.view.Gravity.CENTER
                        )
                })
            }
        }
    }

    private fun onErrorButtonClick(errorButtonCallback: () -> Unit, view: View) {
        errorButtonCallback()
    }

    /**
     * Restarts mock rows only if the view is still in Loading when the lifecycle starts.
     */
    override fun onStart(owner: LifecycleOwner) {
        startMockAnimations()
    }

    override fun onStop(owner: LifecycleOwner) {
        stopMockAnimations()
    }

    /**
     * Any child beyond what the binding added comes from XML, and the last child becomes the
     * content view. With a single child, contentView stays null and setState toggles only the
     * built-in layouts.
     */
    override fun onFinishInflate() {
        if (childCount > 1) {
            contentView = getChildAt(childCount - 1)
        }

        super.onFinishInflate()
    }

    /**
     * Decides the state from the refresh load state only. An Error caused by EmptyPageError shows
     * Empty, and any other Error shows Error; both stop the refresh indicator. Otherwise, a
     * pageSize below 1 shows Loading with the indicator off. A pageSize of 1 or more shows Content
     * and keeps the indicator on while refresh is still Loading.
     */
    fun updateFromLoadStates(
        combinedLoadStates: CombinedLoadStates,
        pageSize: Int,
        refreshing: (Boolean) -> Unit
    ) {
        // This local state shadows the field; the field changes only through setState.
        when (val state = combinedLoadStates.refresh) {
            is LoadState.Error -> {
                if (state.error is EmptyPageError) {
                    setState(State.Empty)
                } else {
                    setState(State.Error)
                }

                refreshing(false)
            }
            else -> {
                if (pageSize < 1) {
                    setState(State.Loading)
                    refreshing(false)
                } else {
                    setState(State.Content)
                    refreshing(state is LoadState.Loading)
                }
            }
        }
    }

    /**
     * Only stores the value; it takes effect on the next setState call with Error or Empty.
     */
    fun setErrorGravity(errorGravity: ErrorGravity) {
        this.errorGravity = errorGravity
    }

    /**
     * Removes any previous header before adding the new one at index 0, so a null argument simply
     * clears the header.
     */
    fun setHeaderView(view: View?) {
        binding.header.removeAllViews()
        if (view != null) {
            binding.header.addView(view, 0)
        }
    }

    /**
     * Rebuilds the placeholder without restarting animations. New mock rows get refresh only on
     * the next setState(Loading) or onStart.
     */
    fun setLoadingType(loadingType: LoadingType) {
        this.loadingType = loadingType

        setMock(loadingType)
    }

    /**
     * Every branch sets all three areas, so after any call exactly one of loading, content or
     * error is visible.
     */
    fun setState(state: State) {
        this.state = state

        when (state) {
            is State.Loading -> {
                binding.loadingLayout.isVisible = true
                this.contentView?.isVisible = false
                binding.errorLayout.isVisible = false

                startMockAnimations()
            }
            is State.Content -> {
                binding.loadingLayout.isVisible = false
                this.contentView?.isVisible = true
                binding.errorLayout.isVisible = false
            }
            is State.Empty,
            is State.Error -> {
                binding.loadingLayout.isVisible = false
                this.contentView?.isVisible = false
                binding.errorLayout.isVisible = true

                // In Top mode, titles and summaries come from the empty or error fields depending
                // on state. A null or empty text hides its view, so with no errors applied both
                // views are hidden.
                when (errorGravity) {
                    ErrorGravity.Top -> {
                        val text: String?
                        val summary: String?

                        if (state is State.Empty) {
                            text = Errors.resolveText(context, errors?.emptyTitle)
                            summary = Errors.resolveText(context, errors?.emptyMessage)
                        } else {
                            text = Errors.resolveText(context, errors?.errorTitle)
                            summary = Errors.resolveText(context, errors?.errorMessage)
                        }

                        binding.errorTopTitleTextView.text = text
                        binding.errorTopTitleTextView.isVisible = !text.isNullOrEmpty()
                        binding.errorTopSummaryTextView.text = summary
                        binding.errorTopSummaryTextView.isVisible = !summary.isNullOrEmpty()

                        binding.errorTopLayout.isVisible = true
                        binding.errorCenterLayout.isVisible = false
                        binding.emptyCenterLayout.isVisible = false
                    }
                    ErrorGravity.Center -> {
                        if (state is State.Empty) {
                            binding.errorCenterLayout.isVisible = false
                            binding.emptyCenterLayout.isVisible = true

                            val errorText: String? = Errors.resolveText(context, errors?.emptyMessage)
                            val errorButtonText = Errors.resolveText(context, errors?.emptyButtonText)

                            // The lambda reads the emptyCallback field at click time, so a later
                            // applyErrors changes the action without a redraw.
                            binding.emptyCenterLayout.setContent(errorText, errorButtonText) {
                                emptyCallback()
                            }
                        } else {
                            binding.emptyCenterLayout.isVisible = false
                            binding.errorCenterLayout.isVisible = true

                            val errorText: String? = Errors.resolveText(context, errors?.errorMessage)
                            val errorButtonText: String? = Errors.resolveText(context, errors?.errorButtonText)

                            // Like the empty branch, this lambda reads errorCallback only when the
                            // button is clicked.
                            binding.errorCenterLayout.setContent(errorText, errorButtonText) {
                                errorCallback()
                            }
                        }

                        // Center mode always hides the top layout, whichever center panel is
                        // shown.
                        binding.errorTopLayout.isVisible = false
                    }
                }
            }
        }
    }

    /**
     * Passes a null empty callback, so the empty button falls back to errorButtonCallback.
     */
    fun showError(
        errorTitle: Any? = null,
        emptyTitle: Any? = null,
        errorMessage: Any,
        emptyMessage: Any,
        errorButtonText: Any? = null,
        emptyButtonText: Any? = null,
        errorButtonCallback: () -> Unit
    ) {
        return showErrorWithCallbacks(
            errorTitle,
            emptyTitle,
            errorMessage,
            emptyMessage,
            errorButtonText,
            emptyButtonText,
            errorButtonCallback,
            null
        )
    }

    fun showErrorWithCallbacks(
        errorTitle: Any? = null,
        emptyTitle: Any? = null,
        errorMessage: Any,
        emptyMessage: Any,
        errorButtonText: Any? = null,
        emptyButtonText: Any? = null,
        errorButtonCallback: () -> Unit,
        emptyCallback: (() -> Unit)? = null
    ) {
        return applyErrors(
            Errors(
                errorMessage = errorMessage,
                emptyMessage = emptyMessage,
                errorButtonText = errorButtonText,
                emptyButtonText = emptyButtonText,
                errorTitle = errorTitle,
                emptyTitle = emptyTitle
            ),
            errorButtonCallback,
            emptyCallback
        )
    }

    /**
     * Also passes a null empty callback, so both buttons run errorButtonCallback.
     */
    fun showErrors(
        errors: Errors,
        errorButtonCallback: () -> Unit
    ) {
        return applyErrors(
            errors = errors,
            errorButtonCallback = errorButtonCallback,
            emptyCallback = null
        )
    }

    /**
     * Stores the texts and callbacks without redrawing. A panel already on screen keeps its old
     * text until setState runs again, while center button clicks pick up the new callbacks at
     * once.
     */
    fun applyErrors(
        errors: Errors,
        errorButtonCallback: () -> Unit,
        emptyCallback: (() -> Unit)?
    ) {
        this.errors = errors

        this.errorCallback = errorButtonCallback
        // Falls back to the error callback when no empty callback is given.
        this.emptyCallback = if (emptyCallback != null) emptyCallback else errorButtonCallback

        // This listener captures the callback passed in, not the field, so it changes only when
        // applyErrors is called again.
        binding.errorTopLayout.setOnClickListener {
            onErrorButtonClick(errorButtonCallback, it)
        }
    }
}
