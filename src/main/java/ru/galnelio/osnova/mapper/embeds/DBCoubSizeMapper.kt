/*
 * Turns a list of integers into a size embed, taking the first element as the first value and the
 * second element as the second value.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.mapper.Mapper

class DBCoubSizeMapper @Inject constructor(

) : Mapper<List<Int>, Embeds.DBCoubSize> {

    override fun convert(data: List<Int>): Embeds.DBCoubSize {
        // A list with fewer than two elements throws IndexOutOfBoundsException, and any elements
        // after the second are ignored.
        return Embeds.DBCoubSize(data[0], data[1])
    }

}
