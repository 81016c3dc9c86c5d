/*
 * Uploads one file as a multipart part named "file" and returns the first Attach the server
 * reports for it. The MIME type is guessed from the file name. An unparseable type, or a missing
 * or empty result list, ends in an exception.
 */
package ru.galnelio.osnova.usecase

import java.io.File
import java.net.URLConnection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.retrofit.ProgressRequestBody

class UploadFileUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<File, Attach>(dispatcher) {
    override suspend fun execute(file: File): Attach {
        // An unknown extension gives null, which orEmpty and ifEmpty turn into
        // multipart/form-data, while a name such as photo.png gives image/png.
        val contentType = URLConnection.guessContentTypeFromName(file.name).orEmpty().ifEmpty { "multipart/form-data" }
        val mediaType = contentType.toMediaTypeOrNull() ?: throw Exception("При запросе произошла ошибка")

        val requestBody = ProgressRequestBody(mediaType, file)
        val bodyPart = MultipartBody.Part.createFormData("file", file.name, requestBody)

        val list = api.methods.uploaderUpload(bodyPart).result
        return list?.firstOrNull() ?: throw Exception("При запросе произошла ошибка")
    }
}
