/*
 * Draws a rounded card titled "In Your Lists" that lists the given collections, one row each with
 * a bookmark icon, the collection name and its item count. The theme colors and the collection
 * list are fixed when the object is built, and invoke lays them out inside a lazy list item.
 */
package app.fennovo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fennovo.core.ui.theme.FennovoColors
import app.fennovo.core.ui.theme.Fraunces
import app.fennovo.core.ui.theme.GeistMono
import app.fennovo.data.CineCollection

/**
 * Rows follow the order of inCollections; with an empty list the card still shows its title and no
 * rows.
 */
internal class CollectionsItemContent(
    private val colors: FennovoColors,
    private val inCollections: List<CineCollection>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            // Top spacing separates this card from whatever item sits above it in the lazy list.
            Spacer(Modifier.height(24.dp))
            // Clip and border use the same 18dp rounded shape so the filled background and the
            // outline meet at the corners; padding comes last so the 16dp inset applies inside the
            // border.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(18.dp))
                        .background(colors.card)
                        .border(1.dp, colors.border, RoundedCornerShape(18.dp))
                        .padding(16.dp),
            ) {
                Text(
                    "In Your Lists",
                    color = colors.foreground,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Fraunces,
                )
                Spacer(Modifier.height(10.dp))
                // Each collection gets its own row with no merging, so a collection that appears
                // twice in the list is drawn twice.
                inCollections.forEach { holding ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon has no content description because the name text next to it
                        // already says what the row is.
                        Icon(
                            imageVector = Icons.Filled.Bookmark,
                            contentDescription = null,
                            modifier = Modifier.size(15.dp),
                            tint = colors.amber500,
                        )
                        Spacer(Modifier.width(8.dp))
                        // weight(1f) gives the name whatever width is left after the 15dp icon,
                        // the 8dp gap and the count, so a long name is cut to one line with an
                        // ellipsis and the count stays visible.
                        Text(
                            holding.name,
                            modifier = Modifier.weight(1f),
                            color = colors.foreground,
                            fontSize = 13.sp,
                            fontFamily = GeistMono,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // The count is the size of that collection's items list, for example three
                        // items show as "3".
                        Text(
                            holding.items.size.toString(),
                            color = colors.mutedForeground,
                            fontSize = 12.sp,
                            fontFamily = GeistMono,
                        )
                    }
                }
            }
        }
    }
}
