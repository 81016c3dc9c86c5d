package ru.galnelio.osnova.ktx

import java.io.File

/**
 * Returns the total byte count of every regular file below this directory, adding each file's
 * length and recursing into subfolders.
 */
fun File.calculateSize(): Long {
    var dirSize = 0L
    try {
        if (exists()) {
            // Yields null when listing is impossible, which leaves the size at 0.
            val children = listFiles()
            if (children != null) {
                var childrenSize = 0L
                for (child in children) {
                    if (child.isFile) childrenSize += child.length()
                    else childrenSize += child.calculateSize()
                }
                // Assigned only after the whole walk, so an exception midway returns 0, never a
                // partial sum.
                dirSize = childrenSize
            }
        }
    } catch (e: Exception) {
        // Any failure while walking the tree yields a size of 0
    }
    return dirSize
}
