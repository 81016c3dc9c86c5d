/*
 * Runs the child fragment's view-bound flow collectors each time the given fragment's view
 * lifecycle reaches the requested state. Every block is started in its own coroutine, so they run
 * side by side. All are cancelled together when the lifecycle falls below that state and restarted
 * when it rises again. Two collectors are written inline: one mirrors the new-entries count onto
 * the notify button, and the other opens a subsite screen for each id it receives.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

internal suspend inline fun <T> T.launchAndRepeatWithViewLifecycle(
    lifecycleState: Lifecycle.State,
    childFragment: HomeChildFragment
) where T : Fragment {
    // repeatOnLifecycle suspends until the view lifecycle is destroyed, so the caller does not
    // resume while the view lives, and viewLifecycleOwner must be read only after the view exists.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(lifecycleState) {
        launch {
            with(childFragment.model) {
                // collect does not return while the flow keeps running, which is why each
                // collector sits in its own launch instead of running in sequence.
                newEntriesCount.collect { value ->
                    childFragment.updateNotifyButton(
                        childFragment.binding.notifyButton,
                        value
                    )
                }
            }
        }

        launch {
            childFragment.onViewCreatedBlock2()
        }

        launch {
            childFragment.onViewCreatedBlock3()
        }

        launch {
            childFragment.onViewCreatedBlock4()
        }

        launch {
            childFragment.onViewCreatedBlock5()
        }

        launch {
            childFragment.onViewCreatedBlock6()
        }

        launch {
            childFragment.onViewCreatedBlock7()
        }

        launch {
            childFragment.onViewCreatedBlock8()
        }

        launch {
            childFragment.onViewCreatedBlock9()
        }

        launch {
            with(childFragment.model) {
                countFlow.collect { subsiteId ->
                    childFragment.addFragment(SubsiteFragment.newInstance(subsiteId))
                }
            }
        }

        launch {
            childFragment.onViewCreatedBlock11()
        }

        launch {
            childFragment.onViewCreatedBlock12()
        }

        launch {
            childFragment.onViewCreatedBlock13()
        }

        launch {
            childFragment.onViewCreatedBlock14()
        }

        launch {
            childFragment.onViewCreatedBlock15()
        }

        launch {
            childFragment.onViewCreatedBlock16()
        }

        launch {
            childFragment.onViewCreatedBlock17()
        }

        launch {
            childFragment.onViewCreatedBlock18()
        }

        launch {
            childFragment.onViewCreatedBlock19()
        }

        launch {
            childFragment.onViewCreatedBlock20()
        }

        launch {
            childFragment.onViewCreatedBlock21()
        }

        launch {
            childFragment.onViewCreatedBlock22()
        }

        launch {
            childFragment.onViewCreatedBlock23()
        }

        launch {
            childFragment.onViewCreatedBlock24()
        }

        launch {
            childFragment.onViewCreatedBlock25()
        }

        launch {
            childFragment.onViewCreatedBlock26()
        }
    }
}
