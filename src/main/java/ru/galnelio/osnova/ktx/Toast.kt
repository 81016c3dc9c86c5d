/*
 * Shows a toast from a plain string or a string resource, with a chosen text gravity and duration;
 * the activity and context variants both forward to showToast, the activity one through the
 * application context.
 */
package ru.galnelio.osnova.ktx

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes

fun Activity.showActivityToast(@StringRes stringRes: Int, gravity: Int = Gravity.CENTER, duration: Int = Toast.LENGTH_SHORT) =
    applicationContext.showToast(stringRes = stringRes, gravity = gravity, duration = duration)

fun Context.showContextToast(@StringRes stringRes: Int, gravity: Int = Gravity.CENTER, duration: Int = Toast.LENGTH_SHORT) =
    showToast(stringRes = stringRes, gravity = gravity, duration = duration)

/**
 * Non-empty text wins over stringRes, and with neither no toast is shown. Gravity is applied only
 * when the toast has a view holding the standard message TextView.
 */
fun Context.showToast(text: String? = null, @StringRes stringRes: Int = 0, gravity: Int = Gravity.CENTER, duration: Int = Toast.LENGTH_SHORT) {
    val message = if (!text.isNullOrEmpty()) {
        text
    } else {
        if (stringRes != 0) getString(stringRes) else null
    }
    message?.let {
        Toast.makeText(this, it, duration).apply {
            view?.findViewById<TextView>(android.R.id.message)?.gravity = gravity
        }.show()
    }
}
