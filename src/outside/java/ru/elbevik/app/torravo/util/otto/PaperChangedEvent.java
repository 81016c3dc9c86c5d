/*
 * Immutable event that pairs a paper ID with its favorite state.
 */
package ru.elbevik.app.torravo.util.otto;

public class PaperChangedEvent
{
    public final int paperId;
    public final boolean favorited;

    public PaperChangedEvent(int paperId, boolean favorited)
    {
        this.paperId = paperId;
        this.favorited = favorited;
    }
}
