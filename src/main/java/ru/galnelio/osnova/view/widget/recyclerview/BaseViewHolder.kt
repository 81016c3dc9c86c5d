/*
 * Base RecyclerView view holder that gives subclasses its item view's context, read from itemView
 * on each access.
 */
package ru.galnelio.osnova.view.widget.recyclerview

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected val context: Context get() = itemView.context
}
