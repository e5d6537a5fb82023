package app.fennovo.data

import androidx.compose.runtime.mutableStateOf
import kotlinx.serialization.Serializable

@Serializable
data class Session(
    val provider: String,
    val token: String,
    val email: String? = null,
    val role: String? = null,
    val displayName: String? = null,
)

interface SessionStore {
    fun load(): Session?
    fun save(session: Session?)
}

/** The signed-in session, read from the store at start and saved through it on every change. */
object SessionManager {
    private var store: SessionStore? = null
    val current = mutableStateOf<Session?>(null)

    fun init(store: SessionStore) {
        this.store = store
        current.value = store.load()
    }

    fun set(session: Session?) {
        current.value = session
        store?.save(session)
    }
}
