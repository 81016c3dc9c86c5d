package ru.galnelio.osnova.loader;

/**
 * The type of load request.
 */
public enum LoadType {
    /**
     * Passed to LoaderRemote.load to say which kind of load is wanted.
     */
    REFRESH,

    APPEND
}
