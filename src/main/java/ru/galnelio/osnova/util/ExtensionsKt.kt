/*
 * Provides independent Android helpers with no shared state. One loads a drawable with a framework
 * fallback. Another explains a refused permission in a dialog that links to this app's settings
 * page. A third renders a view offscreen into a bitmap drawable, re-measuring and re-laying-out
 * that view as it does so.
 */
@file:SuppressLint("AnimatorKeep")
@file:JvmName("ExtensionsKt")

package ru.galnelio.osnova.util

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.CATEGORY_DEFAULT
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.elbevik.app.torravo.R

@SuppressLint("UseCompatLoadingForDrawables")
fun Context.getCompatDrawable(@DrawableRes resId: Int): Drawable {
    // AppCompatResources is tried first; if it yields null, the framework Resources lookup runs
    // instead, and that lookup throws rather than returning null for an unknown id.
    return AppCompatResources.getDrawable(this, resId) ?: resources.getDrawable(resId)
}

/**
 * The dialog appears only when the system reports that no rationale is due. That is the case for a
 * permission never requested or refused with "don't ask again". Otherwise the function returns
 * without showing anything.
 */
fun Activity.showPermissionDeniedDialog(permission: String) {

    // Не запрашиваем
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) return

    val dialog = MaterialAlertDialogBuilder(this, R.style.osnova_theme_MaterialDialog)
        .setTitle(R.string.message_permission_denied)
        .setMessage(
            when(permission) {
                // Both storage permissions share one message, and any permission not listed here
                // reuses the title text as its message.
                READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE ->
                    R.string.message_need_permission_storage
                CAMERA -> R.string.message_need_permission_camera
                else -> R.string.message_permission_denied
            }
        )
        .setNegativeButton(R.string.action_cancel) { di, _ ->
            di.dismiss()
        }
        .setPositiveButton(R.string.action_to_settings) { di, _ ->
            di.dismiss()
            // Opens this app's details page in system settings, addressed by a package: URI built
            // from the running package name.
            startActivity(Intent(
                ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:$packageName")
            ).apply {
                addCategory(CATEGORY_DEFAULT)
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            })
        }

    dialog.show()
}

fun View.captureViewAsDrawable(): BitmapDrawable {
    // UNSPECIFIED specs let the view take its natural size, and layout at the origin gives it
    // those bounds so draw has something to render. If the view measures to zero width or height,
    // createBitmap throws.
    measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    layout(0, 0, measuredWidth, measuredHeight)

    val bitmap = Bitmap.createBitmap(
        measuredWidth,
        measuredHeight,
        Bitmap.Config.ARGB_8888
    )

    // The background drawable is painted onto the bitmap first, then the view itself.
    Canvas(bitmap).also { canvas ->
        background?.draw(canvas)
        draw(canvas)
    }
    return BitmapDrawable(resources, bitmap);
}
