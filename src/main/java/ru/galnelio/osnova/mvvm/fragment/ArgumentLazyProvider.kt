package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider
import ru.galnelio.osnova.view.fullscreen.CoubFullView

/**
 * Reads the fragment argument stored under the delegated property's name.
 */
class ArgumentLazyProvider : LazyProvider<Any, CoubFullView.Data> {

  /**
   * Lazy, so arguments are read on first access, not at construction. Throws if the fragment has
   * no arguments or the value under that name is missing or not CoubFullView.Data.
   */
  override operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<CoubFullView.Data> = lazy {
    (thisRef as Fragment).requireArguments()[prop.name] as CoubFullView.Data
  }
}
