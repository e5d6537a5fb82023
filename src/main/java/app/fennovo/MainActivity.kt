package app.fennovo

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import app.fennovo.core.network.initServices
import app.fennovo.data.AndroidSessionStore
import app.fennovo.data.SessionStore
import app.fennovo.ui.App
import app.fennovo.ui.AppContextHolder

class MainActivity : ComponentActivity() {
    /**
     * Deep link arriving via [Intent]. Held as Compose state so the app
     * content recomposes when it changes.
     */
    private val deepLink = mutableStateOf<String?>(null)

    private fun captureDeepLink(intent: Intent?) {
        // Intents without data and links with any other scheme leave the stored link unchanged.
        intent?.data?.toString()?.let { if (it.startsWith("fennovo://")) deepLink.value = it }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the activity's intent so that later reads of intent see the newest one.
        setIntent(intent)
        captureDeepLink(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Capture the deep link from the launching intent (cold start).
        captureDeepLink(intent)
        initServices(BuildConfig.DEBUG)
        AppContextHolder.ctx = applicationContext
        setContent {
            val store: SessionStore = AndroidSessionStore(applicationContext)
            App(
                store = store,
                pendingDeepLink = deepLink.value,
                onDeepLinkConsumed = { deepLink.value = null },
            )
        }
    }
}
