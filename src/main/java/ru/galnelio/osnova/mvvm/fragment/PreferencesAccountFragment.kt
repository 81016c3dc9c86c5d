/*
 * Shows the account settings as two go-rows. One opens the e-mail sub-screen with the current
 * subsite's contact e-mail, which is null when auth has no subsite or contacts. The other opens
 * account deletion. The title is set once in onCreate, while the rows are built in onResume
 * through PreferenceBlockBuilder with the shared preference storage.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.view.fragment.OsnovaPreferencesFragment
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock.PreferenceBlockBuilder
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R

/**
 * Account management: the e-mail of the current subsite and account deletion.
 */
@AndroidEntryPoint(OsnovaPreferencesFragment::class)
class PreferencesAccountFragment : Hilt_PreferencesAccountFragment() {
    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    lateinit var gson: Gson

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once in onCreate, before any view exists. Later resumes do not change it.
        setTitleRes(R.string.settings_account_management_title)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume, so an e-mail changed on the sub-screen is passed on next time.
        setPreferenceBlocks(
            PreferenceBlockBuilder.create(requireContext(), sharedPreferenceStorage)
                .addGo(PreferenceViewInfo(
                    titleRes = R.string.auth_email,
                    onClick = { openFragment(PreferencesAccountEmailFragment.newInstance(auth.subsite?.contacts?.email)) }
                ))
                .addGo(PreferenceViewInfo(
                    titleRes = R.string.settings_account_delete,
                    onClick = { openFragment(PreferencesAccountDeleteFragment()) }
                ))
                .build()
        )
    }
}
