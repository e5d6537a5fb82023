package app.fennovo.data

/** A setting read from the system properties at call time, or [default] when unset. */
fun setting(name: String, default: String): String = System.getProperty(name) ?: default

/** The app's own backend, e.g. `https://films.example/api`. */
internal fun backendBase(): String = setting("fennovo.backend.base", "https://films.example/api")
