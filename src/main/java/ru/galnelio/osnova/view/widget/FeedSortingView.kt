/*
 * A horizontal bar of sorting controls: a primary button and an optional secondary button, each of
 * which opens a FeedSortingMenu popup listing titles. Choosing an item updates that button's text
 * and reports both positions to a Listener. SortingData is a Parcelable holder for the current
 * value, titles and values of both levels. Assigning a titles array resets its position, so assign
 * titles before positions. The menus read titles and positions only when a button is tapped, and
 * taps do nothing until setClickListener wires them.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.galnelio.osnova.databinding.WidgetFeedSortingBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getScreenLocation
import ru.galnelio.osnova.view.widget.messages.FeedSortingMenu
import ru.elbevik.app.torravo.R

class FeedSortingView constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The secondary fields default to -1 and empty arrays, which describes data with no secondary
     * level. Because array properties would compare by identity in the generated equals, equals
     * and hashCode are written by hand.
     */
    data class SortingData(
        val currentSortingValue: Int,
        val sortingTitles: Array<String>,
        val sortingValues: IntArray,
        val currentSecondarySortingValue: Int = -1,
        val sortingSecondaryTitles: Array<String> = emptyArray(),
        val sortingSecondaryValues: IntArray = intArrayOf()
    ) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * The write order is int, string array, int array, then the same three for the secondary
         * level. createFromParcel must read in exactly this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeInt(currentSortingValue)
            writeStringArray(sortingTitles)
            writeIntArray(sortingValues)
            writeInt(currentSecondarySortingValue)
            writeStringArray(sortingSecondaryTitles)
            writeIntArray(sortingSecondaryValues)
            Unit
        }

        // arrays are compared by content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // A null or differently typed argument has a different javaClass, so this line rejects
            // it.
            if (javaClass != other?.javaClass) return false

            other as SortingData

            if (currentSortingValue != other.currentSortingValue) return false
            if (!sortingTitles.contentEquals(other.sortingTitles)) return false
            if (!sortingValues.contentEquals(other.sortingValues)) return false
            if (currentSecondarySortingValue != other.currentSecondarySortingValue) return false
            if (!sortingSecondaryTitles.contentEquals(other.sortingSecondaryTitles)) return false
            if (!sortingSecondaryValues.contentEquals(other.sortingSecondaryValues)) return false

            return true
        }

        /**
         * Folds the fields in the same order equals checks them, multiplying by 31 at each step,
         * so equal objects get equal hashes.
         */
        override fun hashCode(): Int {
            var result = currentSortingValue
            result = 31 * result + sortingTitles.contentHashCode()
            result = 31 * result + sortingValues.contentHashCode()
            result = 31 * result + currentSecondarySortingValue
            result = 31 * result + sortingSecondaryTitles.contentHashCode()
            result = 31 * result + sortingSecondaryValues.contentHashCode()
            return result
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SortingData> = object : Parcelable.Creator<SortingData> {
                override fun createFromParcel(parcel: Parcel): SortingData? = parcel.run {
                    // The !! calls would throw if the parcel held null arrays. writeToParcel only
                    // writes the non-nullable properties, so a parcel it wrote passes.
                    SortingData(readInt(), createStringArray()!!, createIntArray()!!, readInt(), createStringArray()!!, createIntArray()!!)
                }

                override fun newArray(size: Int): Array<SortingData?> = arrayOfNulls(size)
            }
        }
    }

    interface Listener {
        /**
         * secondaryPosition is -1 when the change came from the primary menu.
         */
        fun onSelectionChanged(primaryPosition: Int, secondaryPosition: Int)
    }

    /**
     * Inflating with attachToParent = true adds the layout's children directly to this view.
     */
    private val binding = WidgetFeedSortingBinding.inflate(LayoutInflater.from(context), this, true)
    private var menu: FeedSortingMenu? = null

    /**
     * The assignment to currentPosition goes through its setter, which already refreshes the text.
     * An empty array leaves the button with null text.
     */
    var titles: Array<String> = emptyArray()
        set(value) {
            field = value
            currentPosition = 0
            binding.primaryButton.setText(if (field.isNotEmpty()) field[currentPosition] else null)
        }

    /**
     * Resetting the position to 0 makes the button visible whenever the new array is non-empty. An
     * empty array hides it.
     */
    var titlesSecondary: Array<String> = emptyArray()
        set(value) {
            field = value
            currentPositionSecondary = 0
            binding.secondaryButton.isVisible = titlesSecondary.isNotEmpty() && currentPositionSecondary >= 0
            binding.secondaryButton.setText(if (field.isNotEmpty()) field[currentPositionSecondary] else null)
        }

    /**
     * No bounds check is made. With non-empty titles, the value must be below titles.size, or
     * indexing throws ArrayIndexOutOfBoundsException.
     */
    var currentPosition: Int = 0
        set(value) {
            field = value
            binding.primaryButton.setText(if (titles.isNotEmpty()) titles[field] else null)
        }

    /**
     * A negative value means no secondary selection, and it hides the button. Example: with
     * titlesSecondary ["a","b"], the value -1 hides the button and 1 shows it with "b".
     */
    var currentPositionSecondary: Int = -1
        set(value) {
            field = value
            binding.secondaryButton.isVisible = titlesSecondary.isNotEmpty() && currentPositionSecondary >= 0
            binding.secondaryButton.setText(
                if (titlesSecondary.isNotEmpty() && field >= 0) titlesSecondary[field] else null)
        }

    init {
        binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_Background))
    }

    /**
     * Each tap builds a new menu and keeps it in menu. A null listener still lets the menus update
     * the positions.
     */
    fun setClickListener(listener: Listener?) {
        binding.primaryButton.setClickListener {
            // The popup anchor is 16 dp from the left. Its y is the bar's screen top plus its
            // height, minus 4 dp, and a null location counts as 0. Example: top 200 px, height 120
            // px, density 2 gives 200 + 120 - 8 = 312.
            menu = FeedSortingMenu(
                this,
                Point(16.dpToPxInt(context), (getScreenLocation(binding.root)?.y ?: 0) + binding.root.height - 4.dpToPxInt(context)),
                titles,
                currentPosition,
                iconsEnabled = true,
                listener = object : FeedSortingMenu.Listener {
                    override fun onItemSelected(position: Int) {
                        // The setter refreshes the button text before the listener hears of the
                        // change.
                        currentPosition = position
                        listener?.onSelectionChanged(position, -1)
                    }
                }
            ).also { it.show() }
        }

        binding.secondaryButton.setClickListener {
            // The x value comes from secondaryButton.x, which is measured within this layout, not
            // on screen.
            menu = FeedSortingMenu(
                this,
                Point(binding.secondaryButton.x.toInt(), (getScreenLocation(binding.root)?.y ?: 0) + binding.root.height - 4.dpToPxInt(context)),
                titlesSecondary,
                currentPositionSecondary,
                iconsEnabled = true,
                listener = object : FeedSortingMenu.Listener {
                    override fun onItemSelected(position: Int) {
                        currentPositionSecondary = position
                        listener?.onSelectionChanged(currentPosition, position)
                    }
                }
            ).also { if (currentPositionSecondary >= 0) it.show() }
        }
    }
}
