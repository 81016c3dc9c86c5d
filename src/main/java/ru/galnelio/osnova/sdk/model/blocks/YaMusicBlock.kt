/*
 * Gson model for a yamusic embed block, nested three levels deep. The block holds a typed entry,
 * whose data names the service and carries box data with source, URL and type strings.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

data class YaMusicBlock(@SerializedName("yamusic") val yamusic: YaMusic?) {
    data class YaMusic(@SerializedName("type") val type: String?,
                       @SerializedName("data") val data: Data)

    data class Data(@SerializedName("service") val service: String?,
                    @SerializedName("box_data") val boxData: BoxData?)

    data class BoxData(@SerializedName("src") val src: String?,
                       @SerializedName("url") val url: String?,
                       @SerializedName("type") val type: String?)
}
