/*
 * Builds a video embed from attachment data that may be null, combining a resized thumbnail, the
 * mapped external service and the play time.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockVideo
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.AttachData

class BlockVideoMapper @Inject constructor(
    private val externalServiceMapper: ExternalServiceMapper,
    private val thumbMapper: ThumbMapper
) : Mapper<AttachData?, DBBlockVideo> {

    override fun convert(data: AttachData?) = DBBlockVideo(
        thumb = thumbMapper.convertResized(
            data = data?.thumbnail?.data,
            width = data?.width,
            height = data?.height
        ),
        extService = externalServiceMapper.convert(data?.externalService),
        time = data?.time
    )

}
