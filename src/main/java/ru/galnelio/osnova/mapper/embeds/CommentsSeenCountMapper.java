/*
 * Maps an SDK CommentsSeen to an Embeds.CommentsSeenCount holding its count and date. A null input
 * does not throw; it yields a CommentsSeenCount whose count and date are both null.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.CommentsSeen;

public final class CommentsSeenCountMapper implements Mapper<CommentsSeen, Embeds.CommentsSeenCount> {

    @Inject
    public CommentsSeenCountMapper() { }

    @Override
    public Embeds.CommentsSeenCount convert(CommentsSeen commentsSeen) {
        return new Embeds.CommentsSeenCount(commentsSeen == null ? null : commentsSeen.getCount(), commentsSeen == null ? null : commentsSeen.getDate());
    }
}
