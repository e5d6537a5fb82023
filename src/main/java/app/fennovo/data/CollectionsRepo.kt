package app.fennovo.data

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.fennovo.ui.AppContextHolder
import java.util.UUID

/** The user's lists, kept as JSON in SharedPreferences; pinned first, every change saved at once. */
object CollectionsRepo {
    private val state = mutableStateOf<List<CineCollection>>(emptyList())
    private var loadedFrom: Context? = null

    /** Loads from the device on first use (again when the app context changes, e.g. a relaunch). */
    val collections: MutableState<List<CineCollection>>
        get() {
            val ctx = AppContextHolder.ctx
            if (ctx != null && ctx !== loadedFrom) {
                loadedFrom = ctx
                state.value = runCatching {
                    searchJson.decodeFromString<List<CineCollection>>(prefs(ctx).getString("collections", null) ?: "[]")
                }.getOrDefault(emptyList())
            }
            return state
        }

    private fun prefs(ctx: Context) = ctx.getSharedPreferences("fennovo_collections", Context.MODE_PRIVATE)

    private fun update(change: (List<CineCollection>) -> List<CineCollection>) {
        val list = change(collections.value).sortedByDescending { it.pinned }
        state.value = list
        AppContextHolder.ctx?.let { prefs(it).edit().putString("collections", searchJson.encodeToString(list)).apply() }
    }

    private fun edit(id: String, change: (CineCollection) -> CineCollection) =
        update { l -> l.map { if (it.id == id) change(it) else it } }

    fun create(name: String): CineCollection =
        CineCollection(UUID.randomUUID().toString(), name.trim()).also { c -> update { it + c } }

    fun rename(id: String, name: String) = edit(id) { it.copy(name = name.trim()) }

    fun setPinned(id: String, pinned: Boolean) = edit(id) { it.copy(pinned = pinned) }

    fun delete(id: String) = update { l -> l.filter { it.id != id } }

    /** Puts the item in exactly the given collections (added at the end where absent). */
    fun setMembership(item: MediaItem, collectionIds: List<String>) {
        val tmdbId = item.tmdb_id ?: return
        update { l ->
            l.map { c ->
                val has = c.items.any { it.tmdbId == tmdbId }
                when {
                    c.id in collectionIds && !has ->
                        c.copy(items = c.items + CollItem(tmdbId, item.title, item.type, item.poster_path, item.year))
                    c.id !in collectionIds && has -> c.copy(items = c.items.filter { it.tmdbId != tmdbId })
                    else -> c
                }
            }
        }
    }

    fun removeItem(collectionId: String, tmdbId: Long) =
        edit(collectionId) { c -> c.copy(items = c.items.filter { it.tmdbId != tmdbId }) }

    /** Swaps the item with its neighbour offset places away; out of range leaves the list as is. */
    fun moveItem(collectionId: String, tmdbId: Long, offset: Int) = edit(collectionId) { c ->
        val i = c.items.indexOfFirst { it.tmdbId == tmdbId }
        val j = i + offset
        if (i < 0 || j !in c.items.indices) c
        else c.copy(items = c.items.toMutableList().also { it[i] = c.items[j]; it[j] = c.items[i] })
    }
}
