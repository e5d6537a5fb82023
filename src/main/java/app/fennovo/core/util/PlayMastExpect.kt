package app.fennovo.core.util

/** Opens the given PlayMast file id in the PlayMast app. */
expect fun openInPlayMast(fileId: String)
