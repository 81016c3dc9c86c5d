/*
 * Extension form of TransactionAnimations.applyAnimation, so a style can be applied inline within
 * a transaction call chain.
 */
package ru.galnelio.osnova.util

import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.applyAnimationToTransaction(type: TransactionAnimations.Type): FragmentTransaction = TransactionAnimations.applyAnimation(this, type)
