package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider

class NullableStringArgumentProvider : LazyProvider<String?> {
    /**
     * The key is the property name; a missing key yields null, and a non-String value throws.
     */
    override fun createLazy(owner: Any, prop: KProperty<*>) = lazy {
        (owner as Fragment).requireArguments()[prop.name] as String?
    }
}
