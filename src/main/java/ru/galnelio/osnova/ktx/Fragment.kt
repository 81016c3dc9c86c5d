package ru.galnelio.osnova.ktx

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ru.galnelio.osnova.mvvm.fragment.ArgumentDelegate
import ru.galnelio.osnova.util.assistedViewModels as utilAssistedViewModels

/** The same delegates as in util, under the package other callers import them from. */
fun <T> Fragment.argumentDelegate() = ArgumentDelegate<T>()

inline fun <reified VM : ViewModel> Fragment.assistedViewModels(noinline createModel: (Bundle) -> VM): Lazy<VM> =
    utilAssistedViewModels(createModel)
