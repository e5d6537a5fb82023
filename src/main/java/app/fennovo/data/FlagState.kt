package app.fennovo.data

import kotlinx.serialization.Serializable

/**
 * Device-local user state: watched and liked ids, watched titles and watch marks.
 * Every field defaults to an empty list.
 */
@Serializable
private data class FlagState(
    val watched: List<Long> = emptyList(),
    val liked: List<Long> = emptyList(),
    val watchedTitles: List<String> = emptyList(),
    val marks: List<WatchMark> = emptyList(),
)
