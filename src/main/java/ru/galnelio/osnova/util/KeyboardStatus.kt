/*
 * Two values for a keyboard status: open or closed.
 */
package ru.galnelio.osnova.util

enum class KeyboardStatus {
    OPEN,
    CLOSED
}
