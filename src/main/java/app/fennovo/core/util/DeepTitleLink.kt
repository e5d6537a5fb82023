package app.fennovo.core.util

/** A `fennovo://title/...` deep link parsed into its parts. */
data class DeepTitleLink(val type: String, val tmdbId: Long, val name: String?)
