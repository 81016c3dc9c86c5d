package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import ru.galnelio.osnova.util.LazyProvider
import kotlin.reflect.KProperty

/**
 * Returns [Lazy] implementation for reading [Boolean] argument from Fragment bundle,
 * keyed by the property name
 */
class BooleanArgumentProvider : LazyProvider<Any, Boolean> {
	override fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<Boolean> {
		// With no default, a missing key or non-Boolean value throws when the property is first
		// read.
		return lazy {
			(thisRef as Fragment).requireArguments().get(prop.name) as Boolean
		}
	}
}
