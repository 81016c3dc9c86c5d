package ru.galnelio.osnova.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.properties.PropertyDelegateProvider
import ru.galnelio.osnova.mvvm.fragment.ArgumentDelegate

/**
 * The fragment argument stored under the property's name, read on first use.
 */
fun <T> Fragment.argumentDelegate() = ArgumentDelegate<T>()

/**
 * The value stored in this bundle under the property's name, read on first use; an unchecked cast,
 * so a wrong type throws only where the value is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Bundle.argumentDelegate() = PropertyDelegateProvider<Any, Lazy<T>> { _, prop ->
    lazy { get(prop.name) as T }
}

/**
 * Like viewModels(), but the model is built by createModel, which gets the fragment's arguments (an
 * empty bundle when there are none) to hand to an assisted factory.
 */
inline fun <reified VM : ViewModel> Fragment.assistedViewModels(noinline createModel: (Bundle) -> VM): Lazy<VM> =
    viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = createModel(arguments ?: Bundle()) as T
        }
    }
