package app.fennovo.core.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import mimetra.composeapp.generated.resources.Res
import mimetra.composeapp.generated.resources.fraunces
import mimetra.composeapp.generated.resources.fraunces_italic
import mimetra.composeapp.generated.resources.geist_mono_medium
import mimetra.composeapp.generated.resources.geist_mono_regular
import mimetra.composeapp.generated.resources.geist_mono_semibold
import org.jetbrains.compose.resources.Font

/** The app's dark palette. */
@Immutable
data class FennovoColors(
    val background: Color = Color(0xFF07080C),
    val foreground: Color = Color(0xFFF4F4F6),
    val mutedForeground: Color = Color(0xFF8E8E99),
    val card: Color = Color(0xFF14151C),
    val border: Color = Color(0xFF262833),
    val amber500: Color = Color(0xFFF59E0B),
)

object Fennovo {
    val colors = FennovoColors()
}

val geistMono: FontFamily
    @Composable get() = FontFamily(
        Font(Res.font.geist_mono_regular),
        Font(Res.font.geist_mono_medium, FontWeight.Medium),
        Font(Res.font.geist_mono_semibold, FontWeight.SemiBold),
    )

val GeistMono: FontFamily
    @JvmName("getGeistMonoAlias") @Composable get() = geistMono

val Fraunces: FontFamily
    @Composable get() = FontFamily(
        Font(Res.font.fraunces),
        Font(Res.font.fraunces_italic, style = FontStyle.Italic),
    )
