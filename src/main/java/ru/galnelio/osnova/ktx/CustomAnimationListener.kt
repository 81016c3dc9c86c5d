package ru.galnelio.osnova.ktx

import android.view.animation.Animation

/**
 * Start and repeat default to no-ops; implementers answer only the end.
 */
interface CustomAnimationListener : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
