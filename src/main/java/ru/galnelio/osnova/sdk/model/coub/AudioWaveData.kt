/*
 * Gson-mapped, Serializable waveform data that holds values as doubles and optionally as an int
 * array, with equality overridden so that the array is compared by content.
 */
package ru.galnelio.osnova.sdk.model.coub

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AudioWaveData(
    @SerializedName("values") var values: List<Double> = listOf(),
    @SerializedName("valuesInt") var valuesInt: IntArray? = null
): Serializable {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioWaveData

        if (values != other.values) return false
        val valuesInt = this.valuesInt
        if (valuesInt != null) {
            // If this side has an array and the other side has none, the objects are unequal.
            val otherValuesInt = other.valuesInt ?: return false
            if (!valuesInt.contentEquals(otherValuesInt)) return false
        } else if (other.valuesInt != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = values.hashCode()
        // A null array adds 0, which matches equals treating two null arrays as equal.
        result = 31 * result + (valuesInt?.contentHashCode() ?: 0)
        return result
    }
}
