/*
 * Combines two LiveData into a Pair that is re-emitted on each change from either source, starting
 * as (null, null).
 */
package ru.galnelio.osnova.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class ZipLiveData<A, B>(
    ld1: LiveData<A>,
    ld2: LiveData<B>
) : MediatorLiveData<Pair<A?, B?>>() {

    private var first: A? = null
    private var second: B? = null

    init {
        value = first to second
        addSource(ld1, ::onFirstChanged)
        addSource(ld2, ::onSecondChanged)
    }

    private fun onFirstChanged(m: A) {
        // Only non-null values are stored. After ld1 emits 1 and then null, the pair is (null,
        // second), yet a later ld2 emission pairs with 1.
        m?.let { first = it }
        value = m to second
    }

    private fun onSecondChanged(n: B) {
        n?.let { second = it }
        value = first to n
    }
}
