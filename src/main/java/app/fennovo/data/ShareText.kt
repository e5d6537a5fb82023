package app.fennovo.data

import android.content.Intent
import app.fennovo.ui.AppContextHolder

/** Opens the system share sheet for [text]; does nothing before the app context is set. */
fun shareText(text: String) {
    val ctx = AppContextHolder.ctx ?: return
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    ctx.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
