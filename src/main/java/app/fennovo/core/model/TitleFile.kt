/*
 * Holds one stored file of a title, linked by movie_id or episode_id, and splits its language text
 * into lists on request.
 */
package app.fennovo.core.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills any missing key with it; the
 * language lists are parsed again on each call, not cached.
 */
@Serializable
data class TitleFile(
    val id: Long = 0,
    val movie_id: Long? = null,
    val episode_id: Long? = null,
    val quality: String = "",
    val quality_note: String? = null,
    val audio_languages: String = "[]",
    val subtitle_languages: String = "[]",
    val file_size: Long? = null,
    val playmast_file_id: String? = null,
    val playmast_url: String? = null,
    val status: String = "active",
    val created_at: Long? = null
) {
    /** Parse audio_languages into a list */
    fun audioLanguageList(): List<String> = parseStringList(audio_languages)

    /** Parse subtitle_languages into a list */
    fun subtitleLanguageList(): List<String> = parseStringList(subtitle_languages)
}
