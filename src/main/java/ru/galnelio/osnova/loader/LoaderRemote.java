/*
 * Base for coroutine-style loaders: initialize reports whether an initial refresh should run, and
 * each subclass implements load for a REFRESH or APPEND request.
 */
package ru.galnelio.osnova.loader;

import kotlin.coroutines.Continuation;

public abstract class LoaderRemote {

    /**
     * By default an initial refresh is launched.
     */
    public Object initialize(Continuation<? super InitializeAction> continuation) {
        // Returns the value at once without suspending.
        return InitializeAction.LAUNCH_INITIAL_REFRESH;
    }

    public abstract Object load(LoadType loadType, Continuation<? super LoaderResult> continuation);

    public enum InitializeAction {
        LAUNCH_INITIAL_REFRESH,

        SKIP_INITIAL_REFRESH
    }
}
