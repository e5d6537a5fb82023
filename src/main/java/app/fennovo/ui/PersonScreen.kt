/*
 * Loads one person from Api and lists their cast and crew credits merged into one list; tapping a
 * credit opens it as a MediaItem. All state is keyed on personId, so switching to another person
 * clears the name, status note and credits and starts a new load.
 */
package app.fennovo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fennovo.core.ui.theme.Fennovo
import app.fennovo.core.ui.theme.Fraunces
import app.fennovo.data.Api
import app.fennovo.data.MediaItem
import app.fennovo.data.PersonCredit
import kotlinx.coroutines.CancellationException

/** A person's name and their cast and crew credits, each opening its title. */
@Composable
fun PersonScreen(personId: Long, onBack: () -> Unit, onOpenMedia: (MediaItem) -> Unit) {
    val c = Fennovo.colors
    val name = remember(personId) { mutableStateOf("") }
    val note = remember(personId) { mutableStateOf("Loading…") }
    val credits = remember(personId) { mutableStateOf(listOf<PersonCredit>()) }
    // Fetches the name first, then the credits, so a failure on the person call skips the credits
    // request. CancellationException is rethrown, so leaving the screen or changing the id stops
    // the work without showing the error note.
    LaunchedEffect(personId) {
        try {
            name.value = Api.person(personId).name.orEmpty()
            val all = Api.personCredits(personId)
            // Cast comes before crew, so `distinctBy` keeps the cast entry. For example, someone
            // who both acted in and directed one film is listed once.
            credits.value = (all.cast + all.crew).distinctBy { it.media_type to it.id }
            note.value = "${credits.value.size} credits"
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // On failure the credits keep their previous value, and the name keeps whatever was
            // set before the failing call.
            note.value = "Could not load this person."
        }
    }
    LazyColumn(
        Modifier.fillMaxSize().background(c.background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { Row { CollPill("Back", false, onBack) } }
        item {
            Column {
                Text(name.value, color = c.foreground, fontSize = 30.sp, fontFamily = Fraunces)
                CollMuted(note.value)
            }
        }
        items(credits.value) { cr ->
            val sub = listOfNotNull((cr.release_date ?: cr.first_air_date)?.take(4), cr.character ?: cr.job)
            // Blank parts are dropped before joining, so an empty character string leaves no
            // dangling separator, e.g. "2019 · Director". The title falls back to the name field.
            SearchPosterRow(cr.title ?: cr.name.orEmpty(), sub.filter { it.isNotBlank() }.joinToString(" · "), cr.poster_path) {
                onOpenMedia(cr.toMediaItem())
            }
        }
    }
}
