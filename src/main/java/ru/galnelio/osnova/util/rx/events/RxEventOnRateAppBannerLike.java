/*
 * Event carrying a single liked flag, set at construction.
 */
package ru.galnelio.osnova.util.rx.events;

public class RxEventOnRateAppBannerLike {

    private boolean liked;

    public RxEventOnRateAppBannerLike(boolean liked) {
        this.liked = liked;
    }

}
