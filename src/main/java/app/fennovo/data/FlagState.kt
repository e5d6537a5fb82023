package app.fennovo.data

import android.content.Context
import app.fennovo.ui.AppContextHolder
import kotlinx.serialization.Serializable

/**
 * Device-local user state: watched and liked ids, watched titles and watch marks.
 * Every field defaults to an empty list.
 */
@Serializable
internal data class FlagState(
    val watched: List<Long> = emptyList(),
    val liked: List<Long> = emptyList(),
    val watchedTitles: List<String> = emptyList(),
    val marks: List<WatchMark> = emptyList(),
)

/** Watched and liked ids and watch marks of this device, kept as one FlagState JSON in SharedPreferences. */
object DeviceFlags {
    private fun prefs() = AppContextHolder.ctx?.getSharedPreferences("fennovo_flags", Context.MODE_PRIVATE)

    /** A missing context or undecodable data reads as an empty state. */
    private fun load(): FlagState = prefs()?.getString("state", null)
        ?.let { runCatching { searchJson.decodeFromString(FlagState.serializer(), it) }.getOrNull() } ?: FlagState()

    private fun update(change: (FlagState) -> FlagState) {
        prefs()?.edit()?.putString("state", searchJson.encodeToString(FlagState.serializer(), change(load())))?.apply()
    }

    private fun List<Long>.toggled(id: Long, on: Boolean) = if (on) minus(id) + id else minus(id)

    fun isWatched(tmdbId: Long): Boolean = tmdbId in load().watched
    fun setWatched(tmdbId: Long, on: Boolean) = update { it.copy(watched = it.watched.toggled(tmdbId, on)) }
    fun isLiked(tmdbId: Long): Boolean = tmdbId in load().liked
    fun setLiked(tmdbId: Long, on: Boolean) = update { it.copy(liked = it.liked.toggled(tmdbId, on)) }

    /** Adds [mark], replacing an earlier one with the same key. */
    fun addMark(mark: WatchMark) = update { s -> s.copy(marks = s.marks.filter { it.key != mark.key } + mark) }
    fun marks(): List<WatchMark> = load().marks
}
