/*
 * Immutable event that reports a news item's favorite state together with its position in a list.
 */
package ru.elbevik.app.torravo.util.otto;

public class NewsChangedEvent
{
    public final int newsId;
    public final boolean favorited;
    public final int listPosition;

    /**
     * The parameter order differs from the field order: the list position comes before the
     * favorited flag.
     */
    public NewsChangedEvent(int newsId, int listPosition, boolean favorited)
    {
        this.newsId = newsId;
        this.favorited = favorited;
        this.listPosition = listPosition;
    }
}
