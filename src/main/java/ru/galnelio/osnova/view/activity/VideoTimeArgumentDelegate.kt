/*
 * Lazily returns the Int extra keyed by the property name; a missing or null extra yields null.
 */
package ru.galnelio.osnova.view.activity

import android.app.Activity
import kotlin.reflect.KProperty

import ru.galnelio.osnova.util.LazyProvider

class VideoTimeArgumentDelegate : LazyProvider<Any, Int?> {
    override operator fun provideDelegate(thisRef: Any, prop: KProperty<*>) = lazy { (thisRef as Activity).intent?.extras?.get(prop.name) as Int? }
}
