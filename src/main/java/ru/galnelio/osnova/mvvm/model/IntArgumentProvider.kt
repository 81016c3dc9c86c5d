/*
 * Supplies a lazily read Int property from the bundle entry whose key is the property's name.
 */
package ru.galnelio.osnova.mvvm.model

import android.os.Bundle

import kotlin.reflect.KProperty

import ru.galnelio.osnova.util.LazyProvider

class IntArgumentProvider(private val bundle: Bundle?) : LazyProvider<Any, Int> {
	override fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<Int> = lazy {
		bundle?.get(prop.name) as Int
	}
}
