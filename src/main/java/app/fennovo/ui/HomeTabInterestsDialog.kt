/*
 * Shows a modal interests picker while showInterests is true, and each toggle writes straight into
 * the shared interests list. Skip and dismissing outside the card only hide the dialog, so toggles
 * already made stay in interests without being saved. pickTick is passed to the grid as its
 * rebuild key, so changing it elsewhere resets the grid.
 */
package app.fennovo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

internal class HomeTabInterestsDialog(
    private val showInterests: MutableState<Boolean>,
    private val interests: MutableState<List<String>>,
    private val pickTick: MutableState<Int>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // Interests picker, shown on demand. Keys on pickTick so the grid
        // rebuilds fresh each open.
        if (showInterests.value) {
            // Remembered once and used for onDismissRequest; the Skip button clears the same flag
            // directly.
            val close = remember { { showInterests.value = false } }
            // Full-width modal (usePlatformDefaultWidth=false) so it reads as
            // a proper card, not a narrow floating box.
            Dialog(
                onDismissRequest = close,
                properties = DialogProperties(
                    usePlatformDefaultWidth = false,
                ),
            ) {
                // Translucent backdrop fills the whole window; the 12.dp horizontal padding is the
                // only gap between the card and the screen edges.
                Box(
                    Modifier.fillMaxSize().background(Color(0x99000000))
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Clip comes before background so the fill follows the 26.dp rounded corners,
                    // and the border uses the same shape so it lines up with them.
                    Column(
                        Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(26.dp))
                            .background(Color(0xFF0B1727))
                            .border(1.dp, Color(0xFF223A59), RoundedCornerShape(26.dp))
                            .padding(horizontal = 20.dp, vertical = 24.dp),
                    ) {
                        // Title and subtitle sit above the grid; the subtitle's bottom padding
                        // spaces them from the chips.
                        Text(
                            "Pick your interests", color = Color.White,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Text(
                            "Personalizes your picks & pushes. Change anytime in your profile.",
                            color = HomeTabColors.Muted,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(top = 4.dp, bottom = 14.dp),
                        )
                        // The grid gets a toList() snapshot, and each toggle replaces
                        // interests.value with a new list: starting from ["Drama"], toggling
                        // "Comedy" gives ["Drama", "Comedy"], and toggling "Drama" then gives
                        // ["Comedy"].
                        InterestsGrid(
                            selected = interests.value.toList(),
                            onToggle = { g ->
                                interests.value = if (g in interests.value) interests.value - g else interests.value + g
                            },
                            rebuildKey = pickTick.value,
                        )
                        // Both buttons take weight 1f, so they split the row evenly on either side
                        // of the 10.dp spacer.
                        Row(
                            Modifier.fillMaxWidth().padding(top = 18.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            // Centered pill buttons: Skip soft pill, Save
                            // solid accent pill, filling width.
                            Text(
                                "Skip",
                                modifier = Modifier.weight(1f).clip(RoundedCornerShape(999.dp))
                                    .background(Color(0xFF0D172A))
                                    .border(1.dp, Color(0xFF324B73), RoundedCornerShape(999.dp))
                                    .clickable { showInterests.value = false }
                                    .padding(vertical = 13.dp),
                                color = HomeTabColors.Muted,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.width(10.dp))
                            // Save is the accent-filled pill, with dark text so it reads against
                            // the fill.
                            Text(
                                "Save",
                                modifier = Modifier.weight(1f).clip(RoundedCornerShape(999.dp))
                                    .background(Color(0xFFFBC22A))
                                    .clickable {
                                        // Saves a snapshot of the current selection, then hides
                                        // the dialog; this is the only path here that persists the
                                        // picks.
                                        HomeTabEngine.interestsSave(interests.value.toList())
                                        showInterests.value = false
                                    }
                                    .padding(vertical = 13.dp),
                                color = Color(0xFF101010), fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        }
    }
}
