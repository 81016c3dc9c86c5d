/*
 * Event object that carries ad item IDs plus hidden and update flags. Both flags start false, and
 * only the update flag can be changed after construction.
 */
package ru.elbevik.app.torravo.util.otto;

import ru.elbevik.app.torravo.view.listitem.AdItem;

public class AdUpdateEvent
{
    private boolean hidden = false;
    private boolean shouldUpdate = false;
    private AdItem.IDs ids;

    public AdUpdateEvent(AdItem.IDs ids)
    {
        this.ids = ids;
    }

    public void setShouldUpdate(boolean shouldUpdate)
    {
        this.shouldUpdate = shouldUpdate;
    }

    public boolean getHidden()
    {
        return hidden;
    }

    public boolean getShouldUpdate()
    {
        return shouldUpdate;
    }
}
