/*
 * Maps the LikesOld form into the same CommentLikes embed that CommentLikesMapper produces, field
 * for field: sum, counter, liked and hidden.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.LikesOld;

public final class CommentLikesOldMapper implements Mapper<LikesOld, Embeds.CommentLikes> {
    @Inject
	public CommentLikesOldMapper() {}

    @Override
    public Embeds.CommentLikes convert(LikesOld param) {
        // A null input gives an object holding four nulls rather than null.
        return new Embeds.CommentLikes(
            param != null ? param.getSumm() : null,
            param != null ? param.getCounter() : null,
            param != null ? param.isLiked() : null,
            param != null ? param.isHidden() : null
        );
    }
}
