/*
 * Keeps a single Session as JSON under one private preferences key; load decodes it, and save
 * overwrites it or, given null, clears it.
 */
package app.fennovo.data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.serialization.json.Json

class AndroidSessionStore(context: Context) : SessionStore {
    private val prefs: SharedPreferences = context.getSharedPreferences("fennovo_session", Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * A missing key and JSON that fails to decode both yield null instead of throwing.
     */
    override fun load(): Session? = try {
        prefs.getString("session", null)?.let { json.decodeFromString<Session>(it) }
    } catch (_: Exception) {
        null
    }

    override fun save(session: Session?) {
        prefs.edit().putString("session", session?.let { json.encodeToString(Session.serializer(), it) }).apply()
    }
}
