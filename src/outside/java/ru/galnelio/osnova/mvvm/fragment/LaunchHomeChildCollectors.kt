/*
 * Starts one child coroutine per state collector in the receiver scope, so all 28 collectState
 * functions run at the same time. Each collect suspends until its flow completes, so calling them
 * one after another would stall at the first.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchHomeChildCollectors(fragment: AbstractHomeChildFragment) {
    // Every job is a child of this scope. When repeatOnLifecycle cancels the scope because the
    // lifecycle drops below its state, all collectors stop together.
    launch { fragment.collectState1() }
    launch { fragment.collectState2() }
    launch { fragment.collectState3() }
    launch { fragment.collectState4() }
    launch { fragment.collectState5() }
    launch { fragment.collectState6() }
    launch { fragment.collectState7() }
    launch { fragment.collectState8() }
    launch { fragment.collectState9() }
    launch { fragment.collectState10() }
    launch { fragment.collectState11() }
    launch { fragment.collectState12() }
    launch { fragment.collectState13() }
    launch { fragment.collectState14() }
    launch { fragment.collectState15() }
    launch { fragment.collectState16() }
    launch { fragment.collectState17() }
    launch { fragment.collectState18() }
    launch { fragment.collectState19() }
    launch { fragment.collectState20() }
    launch { fragment.collectState21() }
    launch { fragment.collectState22() }
    launch { fragment.collectState23() }
    launch { fragment.collectState24() }
    launch { fragment.collectState25() }
    launch { fragment.collectState26() }
    launch { fragment.collectState27() }
    launch { fragment.collectState28() }
}
