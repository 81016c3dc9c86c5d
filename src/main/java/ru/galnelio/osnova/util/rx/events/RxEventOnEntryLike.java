/*
 * Event object bundling an entry id with a Likes value.
 */
package ru.galnelio.osnova.util.rx.events;

import ru.galnelio.osnova.sdk.model.Likes;

public class RxEventOnEntryLike {

    private int entryId;
    private Likes likes;

    public RxEventOnEntryLike(int entryId, Likes likes){
        this.entryId=entryId;
        this.likes=likes;
    }

}
