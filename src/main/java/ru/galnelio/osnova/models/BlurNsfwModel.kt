package ru.galnelio.osnova.models

/**
 * NSFW blur state of a post
 *
 * @param isBlurNsfw Whether NSFW content is blurred
 * @param description Optional description of blurred content
 */
data class BlurNsfwModel(
        val description: String? = null,
        val isBlurNsfw: Boolean = false
)
