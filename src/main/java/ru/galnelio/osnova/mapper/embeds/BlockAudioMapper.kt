/*
 * Builds a DBBlockAudio from an AudioBlock. The MP3 address comes from LeonardoOsnova and the
 * image from ThumbMapper.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockAudio
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.AudioBlock

class BlockAudioMapper @Inject constructor(
    private val thumbMapper: ThumbMapper
): Mapper<AudioBlock, DBBlockAudio> {
    /**
     * uuid and filename are passed even when null. duration and listensCount stay null whenever
     * audio, its data or audioInfo is missing.
     */
    override fun convert(data: AudioBlock) = DBBlockAudio(
        title = data.title,
        hash = data.hash,
        mp3url = LeonardoOsnova.getAudioUrl(data.audio?.data?.uuid, data.audio?.data?.filename),
        duration = data.audio?.data?.audioInfo?.duration,
        listensCount = data.audio?.data?.audioInfo?.listensCount,
        image = thumbMapper.convert(data.image?.data)
    )
}
