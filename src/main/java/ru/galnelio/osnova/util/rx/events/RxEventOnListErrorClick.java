/*
 * Event carrying a single tag string, set at construction.
 */
package ru.galnelio.osnova.util.rx.events;

public class RxEventOnListErrorClick {

    private String tag;

    public RxEventOnListErrorClick(String tag) {
        this.tag = tag;
    }

}
