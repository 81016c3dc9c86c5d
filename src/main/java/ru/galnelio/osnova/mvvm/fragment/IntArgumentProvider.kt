package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import ru.galnelio.osnova.util.LazyProvider
import kotlin.reflect.KProperty

/**
 * Returns [Lazy] implementation for reading [Int] argument from Fragment bundle,
 * keyed by the property name
 */
class IntArgumentProvider : LazyProvider<Any, Int> {
	override fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<Int> {
		// With no default, a missing key or non-Int value throws on first read.
		return lazy {
			(thisRef as Fragment).requireArguments().get(prop.name) as Int
		}
	}
}
