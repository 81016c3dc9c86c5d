/*
 * Turns horizontal swipes into switches between the fragment's sign-in and sign-up screens.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.content.Context
import ru.galnelio.osnova.util.OnSwipeTouchListener

class SwipeTypeListener(
    private val fragment: SignInSignUpFragment,
    context: Context
) : OnSwipeTouchListener(context) {
    override fun onSwipeLeft() {
        // A left swipe moves from sign-in to sign-up; on sign-up it does nothing.
        if (fragment.screenType == SignInSignUpFragment.Companion.Type.SignIN)
            fragment.switchType(SignInSignUpFragment.Companion.Type.SignUP)
    }

    override fun onSwipeRight() {
        // A right swipe goes back to sign-in, only when sign-up is showing.
        if (fragment.screenType == SignInSignUpFragment.Companion.Type.SignUP)
            fragment.switchType(SignInSignUpFragment.Companion.Type.SignIN)
    }
}
