package app.fennovo.ui

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

object WatchMemory {

    data class Entry(
        val key: String,
        val title: String,
        val positionMs: Long,
        val durationMs: Long,
        val updatedAt: Long,
        val completed: Boolean,
        val art: String? = null,
        /** Stream URL of what was last opened. */
        val url: String? = null,
    )

    private const val PREFS = "fennovo_watch_v1"
    private const val IDS = "keys"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Slot names come from the key's hashCode in hex, e.g. "a" hashes to 97 and lands in "w_61".
     * Keys with equal hashes share one slot, and the later write replaces the earlier.
     */
    private fun slot(key: String) = "w_" + Integer.toHexString(key.hashCode())

    /**
     * The set is copied because the instance returned by getStringSet must not be changed in
     * place.
     */
    private fun ids(ctx: Context): MutableSet<String> =
        prefs(ctx).getStringSet(IDS, emptySet())?.toMutableSet() ?: mutableSetOf()

    // ---- Movie model: opening a title is it being watched (no real progress) ----

    fun markOpened(ctx: Context, key: String, title: String, url: String? = null, art: String? = null) =
        write(ctx, key, title, completed = false, url = url, art = art)

    /**
     * Completing replaces the whole entry and drops any stored url.
     */
    fun markCompleted(ctx: Context, key: String, title: String) =
        write(ctx, key, title, completed = true, url = null, art = null)

    /** Remove one title from Continue Watching. Drops its watch entry and its id
     *  from the set. */
    fun clear(ctx: Context, key: String) {
        val p = prefs(ctx)
        val s = slot(key)
        // The id set holds slot names, not keys, so the slot name is what gets removed. Stored art
        // is left in place.
        p.edit().remove(s).putStringSet(IDS, ids(ctx).apply { remove(s) }).apply()
    }

    /** Only titles not yet finished.
     *  Completed titles drop off until opened again (markOpened flips them back). */
    fun continueWatching(ctx: Context): List<Entry> =
        all(ctx).filter { !it.completed }

    /** Everything WatchMemory tracks, completed and unfinished alike. */
    fun snapshot(ctx: Context): List<Entry> = all(ctx)

    private fun write(ctx: Context, key: String, title: String, completed: Boolean, url: String?, art: String?) {
        // Blank keys are never stored.
        if (key.isBlank()) return
        val p = prefs(ctx)
        val obj = JSONObject()
            .put("key", key).put("title", title)
            .put("ts", System.currentTimeMillis()).put("done", completed)
        if (!url.isNullOrBlank()) obj.put("url", url)
        val s = slot(key)
        p.edit().putString(s, obj.toString()).putStringSet(IDS, ids(ctx) + s).apply()
        if (!art.isNullOrBlank()) {
            // Art uses the same hash as the slot with an "a_" prefix. A null or blank art leaves
            // any earlier poster untouched.
            p.edit().putString("a_" + Integer.toHexString(key.hashCode()), art).apply()
        }
    }

    /** Store just a poster URL for [url] without creating or touching the watch entry. */
    fun putArt(ctx: Context, url: String, art: String?) {
        if (url.isBlank() || art.isNullOrBlank()) return
        prefs(ctx).edit().putString("a_" + Integer.toHexString(url.hashCode()), art).apply()
    }

    /** The poster URL stored for [url], or null. */
    private fun artFor(ctx: Context, url: String): String? =
        prefs(ctx).getString("a_" + Integer.toHexString(url.hashCode()), null)

    /** Unfinished watches as [ContinueItem] rows, with art resolved here. */
    fun continueItems(ctx: Context): List<ContinueItem> =
        continueWatching(ctx).map { e ->
            ContinueItem(
                e.title.ifBlank { "Untitled" },
                e.key,
                e.url.orEmpty(),
                0L, 0L,
                e.updatedAt,
                artFor(ctx, e.key),
            )
        }

    /**
     * Slots with missing or unreadable JSON are skipped. Results run newest first by "ts".
     */
    private fun all(ctx: Context): List<Entry> = ids(ctx).mapNotNull { parse(it, prefs(ctx).getString(it, null)) }
        // Movies only: keys containing '|' or ".m3u8" are excluded.
        .filterNot { it.key.contains('|') || it.key.contains(".m3u8") }
        .sortedByDescending { it.updatedAt }

    private fun parse(fallbackKey: String, raw: String?): Entry? {
        if (raw == null) return null
        return try {
            val o = JSONObject(raw)
            // When "key" is absent, the slot name is used as the key. Position and duration are
            // always zero here.
            Entry(
                key = o.optString("key", fallbackKey),
                title = o.optString("title", ""),
                positionMs = 0L, durationMs = 0L,
                updatedAt = o.optLong("ts", 0),
                completed = o.optBoolean("done", false),
                url = o.optString("url").takeIf { it.isNotBlank() },
            )
        } catch (_: Exception) { null }
    }
}
