/*
 * Holds one static AndroidBus, created when the class loads, and returns that same instance to
 * every caller.
 */
package ru.elbevik.app.torravo.util.otto;

public final class BusProvider
{
    private static final AndroidBus bus = new AndroidBus();

    public static AndroidBus getBus()
    {
        return bus;
    }

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private BusProvider() {  }
}
