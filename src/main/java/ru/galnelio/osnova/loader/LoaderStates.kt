/*
 * Groups the source, refresh and append LoaderState of one loader. The three states are compared
 * field by field, each through its own equals.
 */
package ru.galnelio.osnova.loader

class LoaderStates(
    val sourceState: LoaderState,
    val refreshNetworkState: LoaderState,
    val appendNetworkState: LoaderState
) {
    /**
     * Only the refresh and append states count here; a Loading sourceState on its own leaves this
     * false.
     */
    val isLoading: Boolean
        get() = refreshNetworkState is LoaderState.Loading || appendNetworkState is LoaderState.Loading

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoaderStates) return false

        if (sourceState != other.sourceState) return false
        if (refreshNetworkState != other.refreshNetworkState) return false
        if (appendNetworkState != other.appendNetworkState) return false

        return true
    }

    /**
     * Combines the three hashes in the same order as equals, using the factor 31.
     */
    override fun hashCode(): Int {
        var result = sourceState.hashCode()
        result = 31 * result + refreshNetworkState.hashCode()
        result = 31 * result + appendNetworkState.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoaderStates(sourceState=$sourceState, refreshNetworkState=$refreshNetworkState, appendNetworkState=$appendNetworkState)"
    }
}
