/*
 * Renders four profile statistics as a two-by-two grid of tiles in a padded column, with each row
 * splitting its width evenly between two tiles. The counts come from the record list's current
 * size together with the mark and completed counts passed in.
 */
package app.fennovo.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.fennovo.data.WatchRecord

@Composable
internal fun LazyItemScope.ProfileItemContent(
    markCount: Int,
    watchedMs: Long,
    records: MutableState<List<WatchRecord>>,
    completed: Int,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Adds marks and records, so 4 marks and 3 records show 7.
            StatTile("Titles", (markCount + records.value.size).toString(), Modifier.weight(1f))
            StatTile("Watch time", humanDuration(watchedMs), Modifier.weight(1f))
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            StatTile("Finished", completed.toString(), Modifier.weight(1f))
            // Floored at zero, so 3 records with 5 completed show 0 rather than -2.
            StatTile("In progress", (records.value.size - completed).coerceAtLeast(0).toString(), Modifier.weight(1f))
        }
    }
}
