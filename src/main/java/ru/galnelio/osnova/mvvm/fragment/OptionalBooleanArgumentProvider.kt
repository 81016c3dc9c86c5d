package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import ru.galnelio.osnova.util.LazyProvider
import kotlin.reflect.KProperty

/**
 * Returns [Lazy] implementation for reading optional [Boolean] argument from Fragment bundle,
 * keyed by the property name
 */
class OptionalBooleanArgumentProvider : LazyProvider<Any, Boolean?> {
	override fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<Boolean?> {
		// Read once on first access, not at delegation; a missing key yields null and any other
		// type throws.
		return lazy {
			(thisRef as Fragment).requireArguments().get(prop.name) as Boolean?
		}
	}
}
