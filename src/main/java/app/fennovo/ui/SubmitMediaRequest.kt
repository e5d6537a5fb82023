/*
 * Sends a request for the item, defaulting a missing type to "movie", and sets isSubmitting only
 * while the call runs.
 */
package app.fennovo.ui

import androidx.compose.runtime.MutableState

import app.fennovo.data.Api
import app.fennovo.data.MediaItem

internal suspend fun submitMediaRequest(
    item: MediaItem,
    isSubmitting: MutableState<Boolean>,
    submitted: MutableState<Boolean>,
    errorMsg: MutableState<String>,
) {
    isSubmitting.value = true
    val ok = Api.submitRequest(item.title, item.tmdb_id, item.type ?: "movie")
    isSubmitting.value = false
    // Success sets submitted; failure sets an error message and leaves submitted unchanged.
    if (ok) submitted.value = true
    else errorMsg.value = "Could not send the request. Try again."
}
