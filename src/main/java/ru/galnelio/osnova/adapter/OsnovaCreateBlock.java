/*
 * Holds the input for one block of list rows: a block type, an item type, a single source object
 * or an ArrayList of them, optional helper objects and a row limit. OsnovaListManager.buildItems
 * reads it and hands it to interceptors, which pick rows by the item type and can fetch extra data
 * through the helper objects.
 */
package ru.galnelio.osnova.adapter;

import java.lang.reflect.Type;

public class OsnovaCreateBlock {
    private int blockType; // Тип блока
    /**
     * Тип элемента внутри блока
     */
    private int itemsType;
    /**
     * Объекты, требующиеся для наполнения внутренних элементов внутри блока.
     * Типовые варианты:
     * 1) List<Object> --> List<OsnovaListItem>
     * 2) Object --> OsnovaListItem
     */
    private Object objects;
    /**
     * Дополнительные данные, нужные для наполнения объектами данные для блока, например, дополнительный Object
     */
    private Object[] helpObjects = null;

    /**
     * Максимальное количество создаваемых объектов строк
     */
    private int maxItems;

    /**
     * Varargs always produce an array, so calling without helper objects stores an empty array
     * rather than null. maxItems stays 0 here, which buildItems treats as no limit.
     */
    public OsnovaCreateBlock(int blockType, int itemsType, Object objects, Object... helpObjects) {
        this.blockType = blockType;
        this.itemsType = itemsType;
        this.objects = objects;
        this.helpObjects = helpObjects;
    }

    public OsnovaCreateBlock(int itemsType, Object objects) {
        // The shorter constructors set blockType to -1 and pass no helper objects.
        this(-1, itemsType, objects);
    }

    public OsnovaCreateBlock(int itemsType) {
        this(-1, itemsType, null);
    }

    public int getBlockType() {
        return blockType;
    }

    public int getItemsType() {
        return itemsType;
    }

    public Object getFirstHelpObject() {
        // Returns the first helper that was given, or null when none were given.
        return helpObjects.length > 0 ? helpObjects[0] : null;
    }

    /**
     * Matches on the exact runtime class through equals, so an instance of a subclass is not found
     * for its parent type. The first match in array order wins, and a null type or no helpers give
     * null.
     */
    public Object findHelpObject(Type type) {
        if (type != null && helpObjects != null && helpObjects.length > 0) {
            for (Object helpObject: helpObjects) {
                if (helpObject != null && type.equals(helpObject.getClass())) {
                    return helpObject;
                }
            }
        }

        return null;
    }

    public OsnovaCreateBlock setHelpObjects(Object... helpObjects) {
        this.helpObjects = helpObjects;
        return this;
    }

    public Object getObjects() {
        return objects;
    }

    public int getMaxItems() {
        return maxItems;
    }

    /**
     * A value of 0 or below leaves the row count unlimited. For example, 5 with a 12-element list
     * builds 5 rows.
     */
    public OsnovaCreateBlock setMaxItems(int maxItems) {
        this.maxItems = maxItems;
        return this;
    }
}
