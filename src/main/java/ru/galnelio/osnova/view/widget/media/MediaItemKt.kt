/*
 * Works out gallery cell heights from thumbnail aspect ratios and from how many items share the
 * gallery.
 */
@file:JvmName("MediaItemKt")

package ru.galnelio.osnova.view.widget.media

fun MediaItem?.calculateScaledHeight(width: Int, maxHeight: Float): Int {
    if (this == null) return 0
    // Height is width divided by the thumb's aspect ratio. For example, width 600 with a 1200x800
    // thumb gives 600 / 1.5 = 400. With no thumb, both sides fall back to -1, so height equals
    // width.
    val calculatedHeight = (width / ((this.thumb?.width ?: -1) / (this.thumb?.height ?: -1).toDouble())).toInt()
    if (calculatedHeight > maxHeight) return maxHeight.toInt()
    return calculatedHeight
}

// Cell size for a gallery item depending on how many items there are and where the item sits
fun List<MediaItem>.calculateLayoutSize(
    position: Int,
    maxSize: Int,
    maxHeight: Float,
    preferredSize: Int,
    secondarySize: Int,
    forceFixedSize: Boolean
): Int {
    // A list of five or more items uses the full maxSize, and a smaller one uses two thirds of it,
    // so 900 becomes 600.
    var multiSize = if (size >= 5) maxSize else (maxSize / 1.5f).toInt()
    return when {
        size == 1 -> {
            if (!forceFixedSize || preferredSize <= 0) {
                // With a single item, position must be 0.
                this[position].calculateScaledHeight(maxSize, maxHeight)
            } else {
                preferredSize
            }
        }
        size == 2 -> multiSize
        size == 3 -> if (position > 0) (multiSize / 2) - (secondarySize / 2) else multiSize
        size == 4 -> multiSize / 2
        // Only an empty list reaches this branch, because sizes 1 to 4 are matched above.
        size < 5 -> multiSize
        // With multiSize 900 and secondarySize 6, positions 0 and 1 get 450 - 3 = 447 and later
        // positions get 300 - 4 = 296.
        position > 1 -> (multiSize / 3) - (secondarySize * 2 / 3)
        else -> (multiSize / 2) - (secondarySize / 2)
    }
}
