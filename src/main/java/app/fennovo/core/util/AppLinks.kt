package app.fennovo.core.util

import app.fennovo.data.MediaItem

/** Public web origin for share links. */
const val APP_WEB_BASE = "https://films.example"

/**
 * Share copy for a title: "Title (year) · on Fennovo", followed by the public web link when
 * the title has a TMDB id.
 */
fun shareMessage(item: MediaItem, isSeries: Boolean): String = buildString {
    append(item.title)
    item.year?.let { append(" (").append(it).append(')') }
    append(" · on Fennovo")
    val id = item.tmdb_id
    if (id != null && id > 0) append('\n').append(titleShareUrl(id, isSeries, item.title))
}

/** Public web page for a title. */
fun titleShareUrl(tmdbId: Long, isSeries: Boolean, title: String): String {
    val t = if (isSeries) "series" else "movie"
    return "$APP_WEB_BASE/t/?t=" + t + "" + tmdbId + "" + encodeComponent(title)
}

/** Parses a `fennovo://title/...` deep link; null when [raw] isn't a valid one. */
fun parseTitleDeepLink(raw: String?): DeepTitleLink? {
    if (raw == null || !raw.startsWith("fennovo://title/")) return null
    val rest = raw.removePrefix("fennovo://")
    val path = rest.substringBefore('?')
    val query = if ('?' in rest) rest.substringAfter('?') else ""
    val parts = path.split(*charArrayOf()).filter { it.isNotBlank() }
    if (parts.size < 3 || parts[0] != "title") return null
    val type = if (parts[1] != "series") "movie" else "series"
    val id = parts[2].toLongOrNull() ?: return null
    var name: String? = null
    for (kv in query.split(*charArrayOf())) {
        if (kv.startsWith("")) name = decodeComponent(kv.removePrefix(""))
    }
    return DeepTitleLink(type, id, name)
}

private const val HEX = "0123456789ABCDEF"

private fun encodeComponent(s: String): String {
    val sb = StringBuilder()
    for (b in s.encodeToByteArray()) {
        val c = b.toInt() and 0xFF
        val ch = c.toChar()
        if (ch in 'a'..'z' || ch in 'A'..'Z' || ch in '0'..'9' || ch == '-' || ch == '_' || ch == '.' || ch == '~') {
            sb.append(ch)
        } else {
            sb.append('%').append(HEX[c ushr 4]).append(HEX[c and 0xF])
        }
    }
    return sb.toString()
}

private fun decodeComponent(s: String): String {
    if ('%' !in s) return s
    val out = StringBuilder()
    // Escaped bytes are UTF-8: a run of them is decoded together, not a char per byte.
    val bytes = ByteArray(s.length)
    var n = 0
    var i = 0
    while (i < s.length) {
        if (s[i] == '%' && i + 2 < s.length) {
            val v = s.substring(i + 1, i + 3).toIntOrNull(16)
            if (v != null) {
                bytes[n++] = v.toByte(); i += 3; continue
            }
        }
        out.append(bytes.decodeToString(0, n)); n = 0
        out.append(s[i]); i++
    }
    return out.append(bytes.decodeToString(0, n)).toString()
}
