/*
 * Carries a RecyclerView and its LinearLayoutManager to ScrollCalculator; both may be null.
 */
package ru.galnelio.osnova.exoplayer.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

data class ScrollEvent(
    val recyclerView: RecyclerView?,
    val layoutManager: LinearLayoutManager?
)
