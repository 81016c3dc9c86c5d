/*
 * Event holding an object id and type. Note that the constructor takes the id first, then the
 * type.
 */
package ru.galnelio.osnova.util.rx.events;

public class RXEventOnFavoriteNew {

    private int objectType;
    private int objectId;

    public RXEventOnFavoriteNew(int objectId, int objectType){
        this.objectType=objectType;
        this.objectId=objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public int getObjectId() {
        return objectId;
    }

}
