package app.fennovo.data

import kotlinx.serialization.Serializable

/** On-disk envelope: a timestamp and its serialized payload. */
@Serializable
internal data class DiskEntry(val time: Long, val data: String)
