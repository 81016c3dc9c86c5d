/*
 * Event that holds a session ID string in a private field, set once by the constructor.
 */
package ru.elbevik.app.torravo.util.otto;

public class UserSessionIdChangedEvent
{
    private String sessionId;

    public UserSessionIdChangedEvent(String sessionId)
    {
        this.sessionId = sessionId;
    }
}
