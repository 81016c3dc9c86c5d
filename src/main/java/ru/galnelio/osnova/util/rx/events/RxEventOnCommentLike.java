/*
 * Event pairing an int id with a Likes model. Both are set in the constructor and read back
 * through getters.
 */
package ru.galnelio.osnova.util.rx.events;

import ru.galnelio.osnova.sdk.model.Likes;

public class RxEventOnCommentLike {

    private int id;
    private Likes likes;

    public RxEventOnCommentLike(int id, Likes likes){
        this.id=id;
        this.likes=likes;
    }

    public int getId() {
        return id;
    }

    public Likes getLikes() {
        return likes;
    }

}
