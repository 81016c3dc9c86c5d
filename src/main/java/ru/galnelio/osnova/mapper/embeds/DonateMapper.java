/*
 * Wraps a comment's donation count in an Embeds.Donate.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.Comment;

public final class DonateMapper implements Mapper<Comment.Donate, Embeds.Donate> {
    @Inject
	public DonateMapper() {}

    @Override
    public Embeds.Donate convert(Comment.Donate param) {
        // A null input returns null, which Mapper.convertAll then drops from its result.
        return param != null ? new Embeds.Donate(param.getCount()) : null;
    }
}
