/*
 * Suspends on Api's getTmdbTopRatedSeries extension and returns its MediaItem list unchanged to
 * callers.
 */
package app.fennovo.ui

import app.fennovo.data.Api
import app.fennovo.data.MediaItem
import app.fennovo.data.getTmdbTopRatedSeries

suspend fun loadTopRatedSeries(): List<MediaItem> = Api.getTmdbTopRatedSeries()
