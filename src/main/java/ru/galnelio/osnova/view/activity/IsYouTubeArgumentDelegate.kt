/*
 * On first access, fetches the Boolean extra named after the property from the Activity intent; a
 * value of another type throws ClassCastException.
 */
package ru.galnelio.osnova.view.activity

import android.app.Activity
import kotlin.reflect.KProperty

import ru.galnelio.osnova.util.LazyProvider

class IsYouTubeArgumentDelegate : LazyProvider<Any, Boolean?> {
    override operator fun provideDelegate(thisRef: Any, prop: KProperty<*>) = lazy { (thisRef as Activity).intent?.extras?.get(prop.name) as Boolean? }
}
