/*
 * Models the JSON reply that reports the state of a media upload, mapping snake_case keys to
 * Kotlin properties through Gson's SerializedName. The top-level fields carry the status, any
 * error or reason, and progress. Attrs describes an audio file, and Data describes the processed
 * video and its cut variants. Every class implements Serializable so that a whole instance can be
 * written with Java serialization, which requires each nested type to be Serializable as well.
 */
package ru.galnelio.osnova.sdk.model.coub

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Most fields are nullable because a given reply may fill only some of them. A missing percent or
 * expectedTime reads as 0.
 */
data class UploadMediaStatus(
    @SerializedName("error") val error: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("raw_video") val rawVideo: String? = null,
    @SerializedName("raw_video_id") val rawVideoId: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("attrs") val attrs: Attrs?,
    @SerializedName("percent") var percent: Int = 0,
    @SerializedName("message") var message: String?,
    @SerializedName("expected_time") var expectedTime: Long = 0,
    @SerializedName("data") var data: Data?

) : Serializable {

    /**
     * Attrs keeps its own percent, separate from the top-level percent, so progress can be read at
     * either level.
     */
    data class Attrs(
        @SerializedName("id") var id: Long = 0,
        @SerializedName("percent") var percent: Int = 0,
        @SerializedName("file_m4a") val fileM4a: FileM4A,
        @SerializedName("waveform_data_url") var waveformDataUrl: String?

    ) : Serializable {
        data class FileM4A(
            @SerializedName("url") val url: String,
            @SerializedName("meta") var meta: Meta?
        ) : Serializable {
            data class Meta(
                @SerializedName("duration") val duration: Double = 0.0,
                @SerializedName("bitrate") var bitrate: Int = 0,
                @SerializedName("codec") val codec: String,
                @SerializedName("size") val size: Int = 0

            ) : Serializable
        }
    }

    /**
     * sourceWidth and sourceHeight arrive as strings, not numbers. screens is a MutableList, so
     * holders of an instance can change it in place.
     */
    data class Data(

        @SerializedName("id") var id: Long = 0,
        @SerializedName("percent") var percent: Int = 0,
        @SerializedName("possible_title") val possibleTitle: String?,
        @SerializedName("source_width") var sourceWidth: String?,
        @SerializedName("source_height") var sourceHeight: String?,
        @SerializedName("screens") var screens: MutableList<String>?,
        @SerializedName("duration") var duration: Double = 0.0,
        @SerializedName("cutter_mp4_dashed") var cutterMp4Dashed: CutterMp4Dashed?,
        @SerializedName("cutter_mobile") var cutterMobile: String?,
        @SerializedName("preview_image") var previewImage: String?,
        @SerializedName("ready_state") var readyState: ReadyState?

        ) : Serializable {

        data class CutterMp4Dashed(
            @SerializedName("width") var width: Int = 0,
            @SerializedName("height") var height: Int = 0,
            @SerializedName("file") var file: String?,
            @SerializedName("audio") var audio: String?,
            @SerializedName("manifest") var manifest: String?

        ) : Serializable

        /**
         * Holds one Int for each variant, with keys that match the cutterMobile and
         * cutterMp4Dashed fields of Data.
         */
        data class ReadyState(
            @SerializedName("cutter_mobile") var cutterMobile: Int = 0,
            @SerializedName("cutter_mp4_dashed") var cutterMp4Dashed: Int = 0
        ) : Serializable

    }

    /**
     * These are values to compare status against. status is a plain String, so other values can
     * still arrive.
     */
    companion object {
        const val STATUS_PROCESSING = "processing"
        const val STATUS_FAILED = "failed"
    }
}
