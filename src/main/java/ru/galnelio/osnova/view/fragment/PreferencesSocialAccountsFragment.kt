/*
 * Settings screen listing connected social accounts. onViewCreated builds a SocialAccountsView,
 * routes its clicks to profile links or an auth screen, and updates it from the auth subsite flow.
 * onResume then places that view into the preference blocks.
 */
package ru.galnelio.osnova.view.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLink
import ru.galnelio.osnova.modules.auth.Socials
import ru.galnelio.osnova.mvvm.fragment.AuthFragment
import ru.galnelio.osnova.view.widget.SocialAccountsView
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R

class PreferencesSocialAccountsFragment : OsnovaPreferencesFragment() {
    /**
     * This view is created in onViewCreated and is shared with onResume and the flow collector; it
     * is null before the view exists.
     */
    private var socialAccountsView: SocialAccountsView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleRes(R.string.settings_connected_accounts_title)
    }

    override fun onResume() {
        super.onResume()

        // The blocks are rebuilt on every resume and wrap the view created in onViewCreated.
        setPreferenceBlocks(PreferenceBlock.PreferenceBlockBuilder.create(requireContext(), sharedPreferenceStorage)
                .addCustom(socialAccountsView, PreferenceViewInfo())
                .build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        socialAccountsView = SocialAccountsView(requireContext()).apply {
            clickListener = object : SocialAccountsView.ClickListener {
                override fun onOpenProfile(link: String) {
                    requireContext().openLink(link, LinkAction.NORMAL)
                }

                override fun onConnectClick(socialType: Int) {
                    // Maps the widget's numeric type to a provider name, for example 2 becomes
                    // Socials.VK.value; an unknown number gives null and the click does nothing.
                    val socialName = when (socialType) {
                        1 ->
                            Socials.TWITTER.value
                        2 ->
                            Socials.VK.value
                        3 ->
                            Socials.FACEBOOK.value
                        4 ->
                            Socials.GOOGLE.value
                        else ->
                            null
                    }
                    if (socialName != null) {
                        openFragment(AuthFragment.newInstance(socialName, true, true))
                    }
                }
            }
        }

        // Collection is tied to the view lifecycle. collectLatest drops an unfinished update when
        // a newer subsite arrives, and a null subsite passes null socials to the view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            auth.subsiteFlow.collectLatest {
                socialAccountsView?.setSocials(it?.socialAccounts)
            }
        }
    }
}
