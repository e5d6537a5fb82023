/*
 * Renders the fixed hint "Search in this list" as 13 sp geistMono text in the mutedForeground
 * color of the colors passed in.
 */
package app.fennovo.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import app.fennovo.core.ui.theme.FennovoColors
import app.fennovo.core.ui.theme.geistMono

internal class SearchHintText(
    private val colors: FennovoColors
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "Search in this list",
            color = colors.mutedForeground,
            fontSize = 13.sp,
            fontFamily = geistMono
        )
    }
}
