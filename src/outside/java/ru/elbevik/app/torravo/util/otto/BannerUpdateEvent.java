/*
 * Event object that carries banner item IDs plus hidden and update flags. Both flags stay false
 * until the sender sets them through the setters before posting the event.
 */
package ru.elbevik.app.torravo.util.otto;

import ru.elbevik.app.torravo.view.listitem.BannerItem;

public class BannerUpdateEvent
{
    private boolean hidden = false;
    private boolean shouldUpdate = false;
    private BannerItem.IDs ids;

    public BannerUpdateEvent(BannerItem.IDs ids)
    {
        this.ids = ids;
    }

    public void setHidden(boolean shouldHide)
    {
        hidden = shouldHide;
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
