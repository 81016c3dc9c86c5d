/*
 * Bundles loaded data with its receiver, init flags and a shared state flow. Each instance draws a
 * fresh random randomId.
 */
package ru.galnelio.osnova.loader

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.random.Random

class LoaderData<T>(
    val data: T,
    val receiver: LoaderReceiver,
    private val initData: InitData,
    val states: MutableStateFlow<LoaderStates>
) {
    val randomId = Random.nextInt()
}
