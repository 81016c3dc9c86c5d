package ru.galnelio.osnova.util

import androidx.fragment.app.FragmentTransaction
import ru.elbevik.app.torravo.R

class TransactionAnimations {

    enum class Type {
        None,
        Default,
        ViewPager,
        ViewPagerLeftRight
    }

    companion object {
        /**
         * Returns the same transaction so calls can chain. None leaves the existing animations
         * untouched.
         */
        fun applyAnimation(ft: FragmentTransaction, type: Type): FragmentTransaction {
            when (type) {
                Type.Default -> ft.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
                Type.ViewPager -> ft.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right)
                // Uses the ViewPager animations with the directions swapped.
                Type.ViewPagerLeftRight -> ft.setCustomAnimations(R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left)
                else -> {}
            }
            return ft
        }
    }
}
