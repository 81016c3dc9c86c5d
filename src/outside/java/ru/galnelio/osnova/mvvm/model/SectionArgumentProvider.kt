/*
 * Supplies a lazily read ProfileVotesModel.Section property from the bundle entry whose key is the
 * property's name; the value is cast on first access.
 */
package ru.galnelio.osnova.mvvm.model

import android.os.Bundle

import kotlin.reflect.KProperty

import ru.galnelio.osnova.util.LazyProvider

class SectionArgumentProvider(private val bundle: Bundle?) : LazyProvider {
	override fun provide(
		thisRef: Any?,
		prop: KProperty<*>
	): Lazy<ProfileVotesModel.Section> = lazy {
		bundle?.get(prop.name) as ProfileVotesModel.Section
	}
}
