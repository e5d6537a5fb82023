package app.fennovo.ui

import app.fennovo.data.Api
import app.fennovo.data.MediaItem

/**
 * Suspends, so call from a coroutine; returns the Api list unchanged.
 */
suspend fun loadTopRatedMovies(): List<MediaItem> = Api.getTmdbTopRatedMovies()
