/*
 * Suspends on Api's getTmdbTopRatedMovies extension and returns its MediaItem list unchanged to
 * callers.
 */
package app.fennovo.ui

import app.fennovo.data.Api
import app.fennovo.data.MediaItem
import app.fennovo.data.getTmdbTopRatedMovies

suspend fun loadTopRatedMovies(): List<MediaItem> = Api.getTmdbTopRatedMovies()
