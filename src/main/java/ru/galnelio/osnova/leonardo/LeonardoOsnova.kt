/*
 * Builds and inspects URLs for the media storage host from bare media IDs or paths. Most builders
 * return null for null or empty input and prepend the host to values that don't start with "http",
 * adding "/-/" operation segments for scaling, cropping, preview and format. Full URLs are
 * returned unchanged. Extension checks compare exact lowercase strings against small fixed lists.
 */
package ru.galnelio.osnova.leonardo

import android.net.Uri
import kotlin.math.roundToInt

object LeonardoOsnova {
  /**
   * This is a getter, so each access builds a new array.
   */
  private val ANIMATED_EXTENSIONS
    get() = arrayOf(
      "gif",
      "mp4"
    )

  private val IMAGE_EXTENSIONS
    get() = arrayOf(
      "png",
      "webp"
    )

  /**
   * Return url to the audio file on media storage for given media ID
   */
  fun getAudioUrl(leonardoId: String?, fileName: String?): String? {
    return when {
      // An empty media ID gives null, and a missing file name gives the audio path with only the
      // ID.
      leonardoId.isNullOrEmpty() -> null
      fileName.isNullOrEmpty() -> "https://media.example/audio/$leonardoId"
      else -> "https://media.example/audio/$leonardoId/$fileName"
    }
  }

  fun getMp4Url(url: String?): String? {
    return when {
      url.isNullOrEmpty() -> null
      // Any value starting with "http" is returned as is; bare IDs get the host prefix and an mp4
      // format operation.
      !url.startsWith("http") -> "https://media.example/$url/-/format/mp4"
      else -> url
    }
  }

  fun isLeonardoUrl(url: String?): Boolean {
    return url?.startsWith("https://media.example") ?: false
  }

  fun getOriginalUrl(url: String?): String? {
    return when {
      // Unlike the other builders, this one prefixes any non-empty value with the host and does
      // not check for "http".
      url.isNullOrEmpty() -> null
      else -> "https://media.example/$url/"
    }
  }

  fun getCropUrl(
      url: String?,
      size: Int
  ): String? {
    return when {
      url.isNullOrEmpty() -> null
      !url.startsWith("http") -> "https://media.example/$url/-/scale_crop/${size}x$size/-/format/webp"
      else -> url
    }
  }

  fun getSquareCropUrl(
      url: String?,
      size: Int
  ): String {
    return when {
      // Crop and webp operations are appended only to URLs already on the media host; any other
      // value is returned through toString.
      isLeonardoUrl(url) -> "$url/-/scale_crop/${size}x$size/-/format/webp"
      else -> url.toString()
    }
  }

  fun getPreviewUrl(
      url: String?,
      size: Int
  ): String? {
    return when {
      url.isNullOrEmpty() -> null
      !url.startsWith("http") -> "https://media.example/$url/-/preview/$size/-/format/webp"
      else -> url
    }
  }

  fun isProxyUrl(url: String?): Boolean {
    return url?.contains("//proxy.media.example") ?: false
  }

  fun getScaledUrl(
      url: String?,
      width: Int? = null,
      height: Int? = null,
      crop: Boolean = false
  ): String? {
    return when {
      url.isNullOrEmpty() -> null
      // Proxy URLs are returned unchanged. With no sizes and no crop, only the webp format
      // operation is added.
      isProxyUrl(url) -> url
      width == null && height == null && !crop -> "https://media.example/$url/-/format/webp"
      else -> {
        // Each side is at least 310. With crop, larger sides round to the nearest hundred: width
        // 480 gives 500, 449 gives 400 and 200 gives 310. Without crop, 480 stays 480.
        val w = when {
          width == null || width <= 310 -> 310
          crop -> (width.toFloat() / 100.0f).roundToInt() * 100
          else -> width
        }

        val h = when {
          height == null || height <= 310 -> 310
          crop -> (height.toFloat() / 100.0f).roundToInt() * 100
          else -> height
        }
        "https://media.example/$url/-/scale_crop/${w}x$h/-/format/webp"
      }
    }
  }

  /**
   * Removes all image operations data
   */
  fun stripOperations(url: String): String {
    return try {
      // "id/-/preview/100" gives "id". With no "/-/", indexOf returns -1, substring throws, and
      // the url is returned unchanged.
      url.substring(0, url.indexOf("/-/"))
    } catch (ex: Exception) {
      url
    }
  }

  fun getFileNameWithoutExtension(url: String?): String? {
    return runCatching {
      // Takes the last path segment and removes ".mp3" and ".mp4" wherever they appear in it. A
      // parse failure gives null.
      Uri.parse(url)?.pathSegments?.lastOrNull()?.replace(".mp3", "")?.replace(".mp4", "")
    }.getOrNull()
  }

  fun isMp4(extension: String?): Boolean = extension == "mp4"

  fun isGif(extension: String?): Boolean = extension == "gif"

  /**
   * The comparison is exact, so null, "GIF" and any unlisted value count as not animated.
   */
  fun isNotAnimatedExtension(extension: String?): Boolean = extension !in ANIMATED_EXTENSIONS

  fun isAnimatedExtension(extension: String?): Boolean = extension in ANIMATED_EXTENSIONS

  fun isImageExtension(extension: String?): Boolean = extension in IMAGE_EXTENSIONS
}
