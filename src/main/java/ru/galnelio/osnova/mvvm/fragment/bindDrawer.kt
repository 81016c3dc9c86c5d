package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.view.fragment.BaseFragment

/**
 * Lets the side drawer be swiped open only while this screen's view is resumed; call it from
 * onViewCreated. Other screens leave the swipe off once this one pauses.
 */
fun BaseFragment.bindDrawer() {
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> (activity as? Main)?.setViewPagerPagingEnabled(true)
            Lifecycle.Event.ON_PAUSE -> (activity as? Main)?.setViewPagerPagingEnabled(false)
            else -> {}
        }
    })
}
