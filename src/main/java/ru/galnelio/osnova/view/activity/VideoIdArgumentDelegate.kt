/*
 * Reads the String extra named after the delegated property on first use; the cast to Activity
 * throws for any other owner.
 */
package ru.galnelio.osnova.view.activity

import android.app.Activity
import kotlin.reflect.KProperty

import ru.galnelio.osnova.util.LazyProvider

class VideoIdArgumentDelegate : LazyProvider<Any, String?> {
    override operator fun provideDelegate(thisRef: Any, prop: KProperty<*>) = lazy { (thisRef as Activity).intent?.extras?.get(prop.name) as String? }
}
