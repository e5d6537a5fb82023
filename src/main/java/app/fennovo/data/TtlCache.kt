package app.fennovo.data

import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

/**
 * Fetched answers by key, fresh for ten minutes: held in memory and written as DiskEntry JSON files
 * (one per key, named by its SHA-256) under the `fennovo.cache.dir` setting, which [hydrate] reads back.
 */
object TtlCache {
    private const val TTL_MS = 10 * 60 * 1000L
    private val mem = ConcurrentHashMap<String, DiskEntry>()

    private fun dir() = File(setting("fennovo.cache.dir", System.getProperty("java.io.tmpdir") + "/fennovo_cache"))
    private fun fileName(key: String) =
        MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) } + ".json"
    private fun DiskEntry.fresh() = System.currentTimeMillis() - time < TTL_MS

    /** The fresh answer kept for [key], else null. */
    fun get(key: String): String? = mem[fileName(key)]?.takeIf { it.fresh() }?.data

    /** Keeps [data] for [key]; a failed disk write leaves the memory copy only. */
    fun put(key: String, data: String) {
        val name = fileName(key)
        val entry = DiskEntry(System.currentTimeMillis(), data)
        mem[name] = entry
        runCatching { File(dir().apply { mkdirs() }, name).writeText(searchJson.encodeToString(DiskEntry.serializer(), entry)) }
    }

    /** Reads the fresh disk entries into memory, so a restarted app answers from them; others are skipped. */
    fun hydrate() {
        dir().listFiles()?.forEach { f ->
            runCatching { searchJson.decodeFromString(DiskEntry.serializer(), f.readText()) }.getOrNull()
                ?.takeIf { it.fresh() }?.let { mem[f.name] = it }
        }
    }
}
