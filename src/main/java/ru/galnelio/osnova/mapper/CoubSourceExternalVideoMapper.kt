/*
 * Maps an SDK ExternalVideo to its stored row. convert copies id, url, image, size and service
 * name but leaves coubId at 0. Use convertWithCoubId to store the row, as it then overwrites that
 * var field.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.entities.DBCoubSourceExternalVideo
import ru.galnelio.osnova.sdk.model.ExternalVideo

class CoubSourceExternalVideoMapper @Inject constructor() :
    Mapper<ExternalVideo, DBCoubSourceExternalVideo> {

    fun convertWithCoubId(coubId: Int, externalVideo: ExternalVideo): DBCoubSourceExternalVideo {
        return convert(externalVideo).apply { this.coubId = coubId }
    }

    override fun convert(data: ExternalVideo): DBCoubSourceExternalVideo {
        return DBCoubSourceExternalVideo(
            0,
            data.id,
            data.url,
            data.image,
            data.width,
            data.height,
            data.serviceName
        )
    }
}
