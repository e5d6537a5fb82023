package app.fennovo.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fennovo.core.network.servicesOrNull
import app.fennovo.core.ui.theme.Fennovo
import app.fennovo.core.ui.theme.geistMono
import app.fennovo.core.util.parseTitleDeepLink
import app.fennovo.data.MediaItem
import app.fennovo.data.SessionManager
import app.fennovo.data.SessionStore

/** The application context, set by MainActivity; intents and preferences go through it. */
object AppContextHolder {
    var ctx: Context? = null
}

/** Opens [url] in whatever app handles it; nothing happens when none does. */
fun openExternalUrl(url: String) {
    val ctx = AppContextHolder.ctx ?: return
    try {
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (_: ActivityNotFoundException) {
    }
}

/** Reopens what was last played for [ci]. */
fun resumeContinue(ci: ContinueItem) {
    if (ci.lastUrl.isNotBlank()) openExternalUrl(ci.lastUrl)
}

private val Tabs = listOf("Home", "Catalog", "Lists", "Profile")

@Composable
fun App(store: SessionStore, pendingDeepLink: String?, onDeepLinkConsumed: () -> Unit) {
    remember { SessionManager.init(store) }
    // "" once signed in; "name" / "interests" while a new account finishes sign-up.
    val step = remember { mutableStateOf("") }
    val tab = remember { mutableStateOf(Tabs[0]) }
    // Screens opened over the tabs, newest last: ("search"|"detail"|"person"|"collection", argument).
    val stack = remember { mutableStateListOf<Pair<String, Any>>() }
    val openMedia: (MediaItem) -> Unit = { stack.add("detail" to it) }
    val openPerson: (Long) -> Unit = { stack.add("person" to it) }
    val back: () -> Unit = { stack.removeLastOrNull() }

    val token = SessionManager.current.value?.token
    // The saved session's token is what the backend calls send, after a restart too.
    LaunchedEffect(token) { servicesOrNull?.tokenStore?.setToken(token) }
    LaunchedEffect(pendingDeepLink) {
        if (pendingDeepLink != null) {
            parseTitleDeepLink(pendingDeepLink)?.let { openMedia(MediaItem(tmdb_id = it.tmdbId, title = it.name ?: "", type = it.type)) }
            onDeepLinkConsumed()
        }
    }

    val c = Fennovo.colors
    MaterialTheme(colorScheme = darkColorScheme()) {
        Surface(Modifier.fillMaxSize(), color = c.background, contentColor = c.foreground) {
            val session = SessionManager.current.value
            val top = stack.lastOrNull()
            when {
                session == null || step.value.isNotEmpty() -> SignInScreen(step)
                top != null -> key(stack.size) {
                    val arg = top.second
                    when (top.first) {
                        "search" -> SearchScreen(back, openMedia, openPerson)
                        "detail" -> DetailScreen(arg as MediaItem, back, openMedia, openPerson)
                        "person" -> PersonScreen(arg as Long, back, openMedia)
                        else -> CollectionScreen(arg as String, back, openMedia)
                    }
                }
                else -> Column(Modifier.fillMaxSize()) {
                    Box(Modifier.weight(1f).fillMaxWidth()) {
                        when (tab.value) {
                            "Home" -> HomeTab(openMedia, { stack.add("search" to "") }, ::resumeContinue)
                            "Catalog" -> CatalogTab(openMedia)
                            "Lists" -> ListsTab { stack.add("collection" to it) }
                            else -> ProfileTab(session, ::resumeContinue)
                        }
                    }
                    HorizontalDivider(color = c.border)
                    Row(Modifier.fillMaxWidth().background(c.background).padding(horizontal = 16.dp)) {
                        Tabs.forEach { t ->
                            val on = t == tab.value
                            Box(Modifier.weight(1f).height(56.dp).clickable { tab.value = t }, contentAlignment = Alignment.Center) {
                                Text(
                                    t, color = if (on) c.amber500 else c.mutedForeground, fontSize = 12.sp, fontFamily = geistMono,
                                    fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
