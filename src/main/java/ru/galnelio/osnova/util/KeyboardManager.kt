/*
 * Reports whether the soft keyboard is open in an activity by listening to global layout passes of
 * its content view and comparing that view's height with the display height. observeStatus
 * installs the listener on the main thread and keeps its job and listener in fields that stop
 * later uses to cancel and unregister, so stop belongs after observeStatus for the same activity.
 * Only one observation is tracked at a time, because a second observeStatus call replaces both
 * stored fields. Each layout pass launches a coroutine that emits OPEN or CLOSED into the flow
 * returned to the caller.
 */
package ru.galnelio.osnova.util

import android.app.Activity
import android.graphics.Point
import android.view.View
import android.view.ViewTreeObserver
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

@Singleton
class KeyboardManager @Inject constructor(
    private val scope: CoroutineScope
) {
    private var job: Job? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun stop(activity: Activity) {
        job?.cancel()
        activity.findViewById<View>(android.R.id.content)!!.viewTreeObserver
            .removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Returns right away; the listener is attached later, once the launched coroutine runs on the
     * main dispatcher. The flow starts at CLOSED, and collectors see a status only when it differs
     * from the last one.
     */
    fun observeStatus(activity: Activity): Flow<KeyboardStatus> {
        val flow = MutableStateFlow(KeyboardStatus.CLOSED)
        job = scope.launch(Dispatchers.Main) {
            val rootView = activity.findViewById<View>(android.R.id.content)!!
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                checkKeyboardHeight(activity, rootView, this@KeyboardManager, flow)
            }
            rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
        return flow.distinctUntilChangedBy { it }
    }

    /**
     * The hidden height is the display height minus the content view height. With a display of
     * 2000 px and a root view of 1200 px, 800 is over 180, so OPEN. With a root view of 1900 px,
     * 100 is under 285, so CLOSED.
     */
    private fun checkKeyboardHeight(
            activity: Activity,
            rootView: View,
            thiz: KeyboardManager,
            flow: MutableStateFlow<KeyboardStatus>
    ) {
        val display = activity.windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val screenHeight = point.y
        val rootViewHeight = rootView.height
        val keyboardHeight = screenHeight - rootViewHeight
        thiz.scope.launch {
            // The keyboard counts as open once the hidden part exceeds 15% of the root view height
            flow.emit(
                if (keyboardHeight > 0.15 * rootViewHeight) {
                    KeyboardStatus.OPEN
                } else {
                    KeyboardStatus.CLOSED
                }
            )
        }
    }
}
