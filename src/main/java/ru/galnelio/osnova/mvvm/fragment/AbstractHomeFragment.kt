package ru.galnelio.osnova.mvvm.fragment

import androidx.annotation.LayoutRes
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.view.fragment.BaseFragment

/**
 * Base of the home screens: gets the app configuration and the entries repository injected.
 */
@AndroidEntryPoint(BaseFragment::class)
abstract class AbstractHomeFragment(@LayoutRes contentLayoutId: Int) : Hilt_AbstractHomeFragment(contentLayoutId) {

    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    lateinit var entriesRepo: EntriesRepo
}
