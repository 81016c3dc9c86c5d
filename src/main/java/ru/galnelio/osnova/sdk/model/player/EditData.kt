/*
 * Describes an edit request for one record, identified by coubId, as Gson-mapped Serializable data
 * classes, with optional finalization settings nested beneath it. FinalizationData holds playback,
 * mute and volume settings plus a list of segments, and may refer to audio through a full track
 * object, a track id or a cut range. The classes only carry values. JSON keys come from the
 * SerializedName annotations, so renaming a Kotlin property does not change the wire format.
 */
package ru.galnelio.osnova.sdk.model.player

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EditData(
    @SerializedName("coub_id") val coubId: Long,
    @SerializedName("finalization_data") val finalizationData: FinalizationData? = null
) : Serializable {
    /**
     * audioTrackId is declared as Number, so its runtime class depends on whoever builds the
     * object. Read it with toLong() or toInt() rather than casting it to a concrete type.
     */
    data class FinalizationData(
        @SerializedName("playback") val playback: String,
        @SerializedName("mute") val mute: Boolean = false,
        @SerializedName("normalize_sound") val normalizeSound: Boolean = true,
        @SerializedName("segments") val segments: List<FinalizationDataSegment>,
        @SerializedName("audio_track") val audioTrack: FinalizationDataAudioTrack? = null,
        @SerializedName("audio_track_id") val audioTrackId: Number? = null,
        @SerializedName("cutted_audio_data") val cuttedAudioData: FinalizationDataCuttedAudio? = null,
        @SerializedName("audio_volume") val audioVolume: Float = 1f,
        @SerializedName("internal_audio_volume") val internalAudioVolume: Float = 1f
    ) : Serializable

    data class FinalizationDataAudioTrack(
        @SerializedName("id") var id: Long = 0,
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

    data class FinalizationDataSegment(
        @SerializedName("type") val type: String,
        @SerializedName("id") val recordId: Long,
        @SerializedName("beginning") val beginning: Int,
        @SerializedName("ending") val ending: Int,
        @SerializedName("duration") val duration: Int,
        @SerializedName("scale") val scale: FloatArray,
        @SerializedName("crop") val crop: FloatArray,
        @SerializedName("preview_image") val previewImage: String,
        @SerializedName("source_width") val sourceWidth: String,
        @SerializedName("source_height") val sourceHeight: String,
        @SerializedName("cutter_mobile") val cutterMobile: String?,
        @SerializedName("possible_title") val possibleTitle: String,
        @SerializedName("cutter_mp4_dashed") val cutterMp4Dashed: CutterMp4Dashed?,
        @SerializedName("ready_state") val readyState: ReadyState?,
        @SerializedName("screens") val screens: List<String>?
    ) : Serializable {
        /**
         * The generated data-class equals would compare the FloatArray fields by reference, so two
         * segments with identical crop values in separate arrays would differ. This override
         * compares only type, recordId, beginning, ending, scale and crop. Segments that differ
         * just in previewImage, screens or readyState count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // A null other gives a null javaClass, so it returns false here without the cast below
            // being reached.
            if (javaClass != other?.javaClass) return false

            other as FinalizationDataSegment

            if (type != other.type) return false
            if (recordId != other.recordId) return false
            if (beginning != other.beginning) return false
            if (ending != other.ending) return false
            // contentEquals compares element by element. For example, two separate arrays holding
            // [1.0, 1.0] match, while arrays of different length never do.
            if (!scale.contentEquals(other.scale)) return false
            if (!crop.contentEquals(other.crop)) return false

            return true
        }

        /**
         * Hashes exactly the same six fields that equals compares, so equal segments get equal
         * hashes. A field added to one method must be added to the other.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + recordId.hashCode()
            result = 31 * result + beginning
            result = 31 * result + ending
            result = 31 * result + scale.contentHashCode()
            result = 31 * result + crop.contentHashCode()
            return result
        }
    }

    data class CutterMp4Dashed(
        @SerializedName("width") var width: Int = 0,
        @SerializedName("height") var height: Int = 0,
        @SerializedName("file") var file: String?,
        @SerializedName("audio") var audio: String?,
        @SerializedName("manifest") var manifest: String?
    ) : Serializable

    data class ReadyState(
        @SerializedName("cutter_mobile") var cutterMobile: Int = 0,
        @SerializedName("cutter_mp4_dashed") var cutterMp4Dashed: Int = 0
    ) : Serializable

    /**
     * beginning and ending are Float here, while segments use Int for their bounds.
     */
    data class FinalizationDataCuttedAudio(
        @SerializedName("audio_track_id") val audioTrackId: Long,
        @SerializedName("beginning") val beginning: Float,
        @SerializedName("ending") val ending: Float
    ) : Serializable
}
