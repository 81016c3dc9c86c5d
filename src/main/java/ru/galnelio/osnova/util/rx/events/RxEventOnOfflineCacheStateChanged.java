/*
 * Data-less event; only its type matters to subscribers.
 */
package ru.galnelio.osnova.util.rx.events;

public class RxEventOnOfflineCacheStateChanged {

}
