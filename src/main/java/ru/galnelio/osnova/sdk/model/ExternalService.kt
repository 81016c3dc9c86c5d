/*
 * Holds a video or media embed reference from JSON (service name, id, mp4 URL and optional extra
 * data) and turns it into a player URL through embedLink. ExternalService and its nested
 * AdditionalData are both Parcelable. The outer writeToParcel puts a presence flag before the
 * nested data, and the Parcel constructor reads that flag to decide whether to rebuild
 * AdditionalData. Only the vk branch of embedLink reads AdditionalData.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.util.Locale

import ru.galnelio.osnova.sdk.gson.AdditionalDataAdapter

data class ExternalService(
  @SerializedName("id") var id: String?,
  @SerializedName("name") var name: String?,
  @SerializedName("mp4_url") var mp4: String?,
  @JsonAdapter(AdditionalDataAdapter::class)
  @SerializedName("additional_data") var additionalData: AdditionalData?
): Parcelable {
  /**
   * Reads in the same order writeToParcel writes: id, name, mp4, then an int flag. A non-zero flag
   * means AdditionalData's fields follow in the parcel.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readInt().takeIf { it != 0 }?.let { AdditionalData(parcel) }
  )

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeString(name)
    out.writeString(mp4)

    // Writes 0 for null or 1 followed by the nested fields. This lets the reader tell a missing
    // AdditionalData apart from one that is present.
    if (additionalData == null)
      out.writeInt(0)
    else {
      out.writeInt(1)
      additionalData?.writeToParcel(out, flags)
    }
  }

  override fun describeContents(): Int = 0

  val embedLink get() = when (name) {
    SERVICE_YOUTUBE -> String.format(Locale.ENGLISH, EMBED_YOUTUBE, id)
    SERVICE_OK -> String.format(Locale.ENGLISH, EMBED_OK, id)
    SERVICE_VK -> additionalData?.run {
      String.format(Locale.ENGLISH, EMBED_VK, oId, vId, hash)
    } ?: String.format(Locale.ENGLISH, EMBED_VK_PROXY, "publisher.example", id)
    SERVICE_COUB -> String.format(Locale.ENGLISH, EMBED_COUB, id)
    SERVICE_VIMEO -> String.format(Locale.ENGLISH, EMBED_VIMEO, id)
    SERVICE_TWITCH_VIDEO -> String.format(Locale.ENGLISH, EMBED_TWITCH_VIDEO, id)
    SERVICE_TWITCH_CLIP -> String.format(Locale.ENGLISH, EMBED_TWITCH_CLIP, id)
    else -> ""
  }

  data class AdditionalData(
    @SerializedName("hash") var hash: String?,
    @SerializedName("o_id") var oId: String?,
    @SerializedName("v_id") var vId: String?,
    @SerializedName("percent_done") val percentDone: Int,
    @SerializedName("next_check_date") val nextCheckDate: String,
    @SerializedName("has_player_data") val hasPlayerData: Boolean
  ): Parcelable {
    /**
     * Mirrors writeToParcel field for field. nextCheckDate is asserted non-null, and hasPlayerData
     * is restored from its 1/0 int.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(hash)
      out.writeString(oId)
      out.writeString(vId)
      out.writeInt(percentDone)
      out.writeString(nextCheckDate)
      out.writeInt(if (hasPlayerData) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AdditionalData> {
      override fun createFromParcel(parcel: Parcel): AdditionalData {
        return AdditionalData(parcel)
      }

      override fun newArray(size: Int): Array<AdditionalData?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Besides rebuilding instances from a Parcel, this companion holds the service names matched in
   * embedLink and the templates it formats.
   */
  companion object CREATOR : Parcelable.Creator<ExternalService> {
    const val SERVICE_YOUTUBE = "youtube"
    const val SERVICE_OK = "ok"
    const val SERVICE_VK = "vk"
    const val SERVICE_COUB = "coub"
    const val SERVICE_VIMEO = "vimeo"
    const val SERVICE_GIPHY = "giphy"
    const val SERVICE_GFYCAT = "gfycat"
    const val SERVICE_IMGUR = "imgur"
    const val SERVICE_TWITCH_VIDEO = "twitch-video"
    const val SERVICE_TWITCH_CLIP = "twitch-clip"

    const val EMBED_YOUTUBE = "https://www.youtube.com/embed/%s"
    const val EMBED_OK = "https://ok.ru/videoembed/%s"
    const val EMBED_VK_PROXY = "https://%s/proxy/video/%s"
    const val EMBED_VK = "https://vk.com/video_ext.php?oid=%s&id=%s&hash=%s&autoplay=1"
    const val EMBED_COUB = "https://coub.com/embed/%s?&autostart=true"
    const val EMBED_VIMEO = "https://player.vimeo.com/video/%s?autoplay; fullscreen"
    const val EMBED_TWITCH_VIDEO = "https://player.twitch.tv/?autoplay=true&video=v%s"
    const val EMBED_TWITCH_CLIP = "https://clips.twitch.tv/embed?clip=%s&autoplay=true&muted=false&parent=127.0.0.1"

    override fun createFromParcel(parcel: Parcel): ExternalService {
      return ExternalService(parcel)
    }

    override fun newArray(size: Int): Array<ExternalService?> {
      return arrayOfNulls(size)
    }
  }
}
