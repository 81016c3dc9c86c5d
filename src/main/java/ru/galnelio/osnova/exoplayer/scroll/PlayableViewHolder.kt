/*
 * Common base type that ScrollCalculator looks for among visible list holders.
 */
package ru.galnelio.osnova.exoplayer.scroll

import android.view.View
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

abstract class PlayableViewHolder(itemView: View) : BaseViewHolder(itemView), Playable, PlayableView, PlayableViewList
