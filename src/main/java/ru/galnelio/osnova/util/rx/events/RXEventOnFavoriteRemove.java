/*
 * Event holding an object id and type. As in the constructor, the id comes first and the type
 * second.
 */
package ru.galnelio.osnova.util.rx.events;

public class RXEventOnFavoriteRemove {

    private int objectType;
    private int objectId;

    public RXEventOnFavoriteRemove(int objectId, int objectType){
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
