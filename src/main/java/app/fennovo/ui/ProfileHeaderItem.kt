/*
 * Draws the top of the profile list: spacing, the signed-in user's header, the Overview/History
 * pills and an optional amber notice. It holds no state of its own and only reads and writes the
 * MutableStates that ProfileTab passes in.
 */
package app.fennovo.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.fennovo.core.ui.theme.FennovoColors
import app.fennovo.core.ui.theme.geistMono
import app.fennovo.data.Session

@Composable
internal fun LazyItemScope.ProfileHeaderItem(
    session: Session,
    tabState: MutableState<String>,
    noticeState: MutableState<String?>,
    colors: FennovoColors,
) {
    Spacer(Modifier.height(16.dp))
    ProfileHeader(session = session)
    Spacer(Modifier.height(20.dp))
    // Selecting a tab writes into the caller's state, so the caller owns the active tab.
    ProfileTabs(active = tabState.value, onSelect = { tabState.value = it })
    // Spacer and text appear only for a non-null notice; an empty string still adds the 12dp gap
    // and a blank text.
    noticeState.value?.let { notice ->
        Spacer(Modifier.height(12.dp))
        // The notice's 16dp horizontal padding lines it up with the header and the tab row above.
        Text(notice, modifier = Modifier.padding(horizontal = 16.dp), color = colors.amber500, fontSize = 12.sp, fontFamily = geistMono)
    }
    Spacer(Modifier.height(22.dp))
}
