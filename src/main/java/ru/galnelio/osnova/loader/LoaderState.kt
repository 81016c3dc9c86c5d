/*
 * Models a load as NotLoading, Loading or Failed, each with its own equals, hashCode and toString.
 * NotLoading always passes isReload false, and Loading always passes endOfPaginationReached false.
 * So each subtype varies in only one flag, and Failed varies in neither.
 */
package ru.galnelio.osnova.loader

sealed class LoaderState(val isReload: Boolean, val endOfPaginationReached: Boolean) {
    class NotLoading(endOfPaginationReached: Boolean) : LoaderState(false, endOfPaginationReached) {
        override fun equals(other: Any?): Boolean {
            // The type check comes first, so a NotLoading never equals a Loading, even when the
            // flags match.
            return other is NotLoading &&
                    other.isReload == isReload &&
                    other.endOfPaginationReached == endOfPaginationReached
        }

        /**
         * Sums the standard Boolean hashes, 1231 for true and 1237 for false. For example,
         * NotLoading(true) gives 1237 + 1231 = 2468.
         */
        override fun hashCode(): Int = isReload.hashCode() + endOfPaginationReached.hashCode()

        override fun toString(): String =
            "NotLoading(isReload=$isReload, endOfPaginationReached=$endOfPaginationReached)"
    }

    class Loading(isReload: Boolean) : LoaderState(isReload, false) {
        override fun equals(other: Any?): Boolean {
            return other is Loading &&
                    other.isReload == isReload &&
                    other.endOfPaginationReached == endOfPaginationReached
        }

        override fun hashCode(): Int = isReload.hashCode() + endOfPaginationReached.hashCode()

        override fun toString(): String =
            "Loading(isReload=$isReload, endOfPaginationReached=$endOfPaginationReached)"
    }

    /**
     * Both flags are fixed to false, so equality rests on error alone. Throwable keeps identity
     * equals, so two Failed holding separate exception objects compare unequal.
     */
    class Failed(val error: Throwable) : LoaderState(false, false) {
        override fun equals(other: Any?): Boolean = (other is Failed && other.error == error)
        override fun hashCode(): Int = isReload.hashCode() + endOfPaginationReached.hashCode() + error.hashCode()
        override fun toString(): String = "Failed(error=$error)"
    }
}
