/*
 * Maps a small set of transition styles to animation resources and applies them either to a
 * fragment transaction or to Navigation options. Both methods use the same four resources for each
 * type, in enter, exit, pop-enter, pop-exit order. None leaves the input untouched. Each method
 * returns the object it was given so calls can be chained.
 */
package ru.galnelio.osnova.util

import androidx.fragment.app.FragmentTransaction
import androidx.navigation.NavOptions
import ru.elbevik.app.torravo.R

class TransactionAnimations {

    enum class Type {
        None,
        Default,
        ViewPager,
        ViewPagerLeftRight
    }

    companion object {
        fun applyAnimation(ft: FragmentTransaction, type: Type): FragmentTransaction {
            when (type) {
                // Arguments are enter, exit, popEnter and popExit, matching the order of the
                // setters in applyAnimations.
                Type.Default -> ft.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
                Type.ViewPager -> ft.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right)
                // Uses the same resources as ViewPager, with the enter/exit pair and the pop pair
                // swapped.
                Type.ViewPagerLeftRight -> ft.setCustomAnimations(R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left)
                else -> {}
            }
            return ft
        }

        /**
         * The same animations as applyAnimation, for Navigation-component destinations.
         */
        fun applyAnimations(builder: NavOptions.Builder, type: Type): NavOptions.Builder {
            when (type) {
                Type.Default -> builder.setEnterAnim(R.anim.slide_in).setExitAnim(R.anim.fade_out).setPopEnterAnim(R.anim.fade_in).setPopExitAnim(R.anim.slide_out)
                Type.ViewPager -> builder.setEnterAnim(R.anim.from_right).setExitAnim(R.anim.to_left).setPopEnterAnim(R.anim.from_left).setPopExitAnim(R.anim.to_right)
                Type.ViewPagerLeftRight -> builder.setEnterAnim(R.anim.from_left).setExitAnim(R.anim.to_right).setPopEnterAnim(R.anim.from_right).setPopExitAnim(R.anim.to_left)
                else -> {}
            }
            return builder
        }
    }
}
