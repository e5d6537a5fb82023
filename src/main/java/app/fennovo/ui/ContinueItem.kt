/*
 * Value record pairing a title and two URLs with millisecond position, duration and an update
 * time.
 */
package app.fennovo.ui

data class ContinueItem(
    val title: String, val sourceUrl: String, val lastUrl: String,
    val positionMs: Long, val durationMs: Long, val updatedAt: Long,
    val art: String? = null,
)
