/*
 * Property delegate provider that, on first access, reads the fragment argument keyed by the
 * property's name as a nullable Uri; a missing key yields null.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.net.Uri
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider

class UriArgumentProvider : LazyProvider<Any, Uri?> {
    override fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<Uri?> = lazy {
        (thisRef as Fragment).requireArguments()[prop.name] as Uri?
    }
}
