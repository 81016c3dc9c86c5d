/*
 * Maps an SDK UploadedVideo to a DBCoubSourceUploadedVideo with id, image, width and height.
 * convert leaves coubId at 0. convertWithCoubId then sets the owning coub's id on that var field
 * afterwards.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.entities.DBCoubSourceUploadedVideo
import ru.galnelio.osnova.sdk.model.UploadedVideo

class CoubSourceUploadedVideoMapper @Inject constructor() :
    Mapper<UploadedVideo, DBCoubSourceUploadedVideo> {

    fun convertWithCoubId(coubId: Int, uploadedVideo: UploadedVideo): DBCoubSourceUploadedVideo {
        return convert(uploadedVideo).apply { this.coubId = coubId }
    }

    override fun convert(data: UploadedVideo): DBCoubSourceUploadedVideo {
        return DBCoubSourceUploadedVideo(
            0,
            data.id,
            data.image,
            data.width,
            data.height
        )
    }
}
