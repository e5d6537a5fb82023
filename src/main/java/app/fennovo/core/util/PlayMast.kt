package app.fennovo.core.util

import app.fennovo.core.model.TitleFile
import app.fennovo.ui.openExternalUrl

/** The id handed to PlayMast — the file id, else the id parsed from the PlayMast URL. */
fun playmastIdOf(file: TitleFile): String? =
    file.playmast_file_id?.takeIf { it.isNotBlank() }
        ?: file.playmast_url?.takeIf { it.isNotBlank() }?.let { Regex("").find(it)?.groupValues?.get(1) }

/**
 * One-tap watch: opens [file] in the PlayMast app. Falls back to the raw URL when PlayMast
 * metadata isn't available.
 */
fun watchFile(file: TitleFile) {
    val id = playmastIdOf(file)
    if (id != null) openInPlayMast(id) else file.playmast_url?.takeIf { it.isNotBlank() }?.let(::openExternalUrl)
}

/** Bot start link that delivers [file]; [episode] selects the payload prefix. */
fun telegramDownloadUrl(file: TitleFile, episode: Boolean): String {
    val payload = (if (episode) "" else "") + file.id
    return "https://t.me/example_files_bot?start=$payload"
}
