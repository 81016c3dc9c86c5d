/*
 * Maps an attachment into a DBThumb embed, converting its external service through
 * ExternalServiceMapper; a null attachment yields null, and convertResized adds caller-supplied
 * fallback sizes.
 */
package ru.galnelio.osnova.mapper.embeds

import ru.galnelio.osnova.db.Embeds.DBThumb
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.AttachData
import javax.inject.Inject

class ThumbMapper @Inject constructor(
    private val externalServiceMapper: ExternalServiceMapper
): Mapper<AttachData?, DBThumb?> {
    override fun convert(data: AttachData?) = if (data != null) {
        DBThumb(
            uuid = data.uuid,
            width = data.width,
            height = data.height,
            type = data.type,
            color = data.color,
            extService = externalServiceMapper.convert(data.externalService)
        )
    } else {
        null
    }

    // Falls back to the given size where the attachment has no positive dimension
    fun convertResized(data: AttachData?, width: Int?, height: Int?) = convert(data)?.apply {
        // For example, an attachment width of 0 or null with width 640 stores 640, while an
        // attachment width of 1280 keeps 1280; a null attachment skips this block and returns
        // null.
        this.width = if ((data?.width ?: 0) > 0) data?.width else width
        this.height = if ((data?.height ?: 0) > 0) data?.height else height
    }
}
