/*
 * Immutable set of flags describing how a load starts. equals and hashCode cover all five flags
 * plus sessionId.
 */
package ru.galnelio.osnova.loader

import java.util.UUID

class InitData(
    val autoStart: Boolean = false,
    val showProgress: Boolean,
    val skipCache: Boolean,
    val retryOnError: Boolean = false,
    val firstLaunch: Boolean = false
) {
    // Random per instance, so no two instances are ever equal
    private val sessionId = UUID.randomUUID().toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InitData

        if (autoStart != other.autoStart) return false
        if (showProgress != other.showProgress) return false
        if (skipCache != other.skipCache) return false
        if (retryOnError != other.retryOnError) return false
        if (firstLaunch != other.firstLaunch) return false
        // Because sessionId differs between instances, this check decides the result for any two
        // distinct InitData. The flag checks above can only return false sooner.
        if (sessionId != other.sessionId) return false

        return true
    }

    /**
     * Uses the same fields in the same order as equals, combined with the usual multiply-by-31
     * scheme, so objects that are equal also share a hash.
     */
    override fun hashCode(): Int {
        var result = autoStart.hashCode()
        result = 31 * result + showProgress.hashCode()
        result = 31 * result + skipCache.hashCode()
        result = 31 * result + retryOnError.hashCode()
        result = 31 * result + firstLaunch.hashCode()
        result = 31 * result + sessionId.hashCode()
        return result
    }
}
