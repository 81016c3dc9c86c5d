/*
 * Holds a page size that is fixed at 20 for every instance.
 */
package ru.galnelio.osnova.loader

class LoaderConfig {
    val pageSize: Int = 20

    companion object
}
