/*
 * Maps an AttachData attachment into a database movie block, copying the image fields into a
 * nested thumbnail and placing bitrate, duration and audio flag beside it.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.AttachData;

public final class BlockMovieMapper implements Mapper<AttachData, Embeds.DBBlockMovie> {
    @Inject
	public BlockMovieMapper() {}

    @Override
    public Embeds.DBBlockMovie convert(AttachData param) {
        // A null param still yields a non-null block and thumbnail, with every field null; the
        // thumbnail's sixth argument is always null.
        return new Embeds.DBBlockMovie(
            new Embeds.DBThumb(
                param != null ? param.getUuid() : null,
                param != null ? param.getWidth() : null,
                param != null ? param.getHeight() : null,
                param != null ? param.getType() : null,
                param != null ? param.getColor() : null,
                null
            ),
            param != null ? param.getBitrate() : null,
            param != null ? param.getDuration() : null,
            param != null ? param.getHasAudio() : null
        );
    }
}
