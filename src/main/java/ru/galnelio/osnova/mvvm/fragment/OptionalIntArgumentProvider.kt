package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import ru.galnelio.osnova.util.LazyProvider
import kotlin.reflect.KProperty

/**
 * Returns [Lazy] implementation for reading optional [Int] argument from Fragment bundle,
 * keyed by the property name
 */
class OptionalIntArgumentProvider : LazyProvider<Any, Int?> {
	override fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<Int?> {
		// Read once on first access; a missing key gives null, and requireArguments throws without
		// a bundle.
		return lazy {
			(thisRef as Fragment).requireArguments().get(prop.name) as Int?
		}
	}
}
