/*
 * Runs the Slinger library's link-routing activity with the app's injected configuration.
 */
package ru.galnelio.osnova.view.activity

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import pl.allegro.android.slinger.SlingerActivity
import ru.galnelio.osnova.OsnovaConfiguration

@AndroidEntryPoint(SlingerActivity::class)
class OsnovaSlingerActivity : Hilt_OsnovaSlingerActivity() {
    @Inject
    lateinit var osnovaConfiguration: OsnovaConfiguration

    /**
     * Read on each access, so it depends on injection having set the field first.
     */
    override val configuration get() = osnovaConfiguration
}
