/*
 * Copies the sum, counter, liked and hidden fields of a Likes value into a CommentLikes embed.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.Likes;

public final class CommentLikesMapper implements Mapper<Likes, Embeds.CommentLikes> {
    @Inject
	public CommentLikesMapper() {}

    @Override
    public Embeds.CommentLikes convert(Likes param) {
        // A null input yields a CommentLikes with all four fields null, not a null result.
        return new Embeds.CommentLikes(
            param != null ? param.getSumm() : null,
            param != null ? param.getCounter() : null,
            param != null ? param.isLiked() : null,
            param != null ? param.isHidden() : null
        );
    }
}
