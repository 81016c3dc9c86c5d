/*
 * Wraps the ticker library's view under the app's package, adding nothing.
 */
package ru.galnelio.osnova.view.widget.ticker

import android.content.Context
import android.util.AttributeSet

class TickerView(context: Context, attrs: AttributeSet?) : com.robinhood.ticker.TickerView(context, attrs)
