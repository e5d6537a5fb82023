package app.fennovo.core.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.fennovo.ui.AppContextHolder

/** Tries to open the given PlayMast file id via the deep link; falls back to Play Store. */
actual fun openInPlayMast(fileId: String) {
    val ctx = AppContextHolder.ctx ?: return
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://playmast.com/dl/$fileId")).apply {
            setPackage("com.playmast.app")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.playmast.app")).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(store)
    }
}
