/*
 * Event that carries a changed club model in a public mutable field.
 */
package ru.elbevik.app.torravo.util.otto;

import torravo.sdk.api.model.TJClub;

public class ClubItemChangedEvent
{
    public TJClub club;

    public ClubItemChangedEvent(TJClub club)
    {
        this.club = club;
    }
}
