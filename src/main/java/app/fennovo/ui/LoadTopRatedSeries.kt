package app.fennovo.ui

import app.fennovo.data.Api
import app.fennovo.data.MediaItem

/**
 * Must run inside a coroutine; passes through whatever Api returns.
 */
suspend fun loadTopRatedSeries(): List<MediaItem> = Api.getTmdbTopRatedSeries()
