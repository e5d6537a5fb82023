// Stand-in for androidx.activity.compose.setContent: composes the content into a headless
// Compose Desktop scene of a phone's size (1080 x 2400 px at 420 dpi) kept on the activity, in
// touch mode as a phone is, so a tapped control shows no lasting focus highlight.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.unit.Density

/**
 * Unlike androidx's setContent, this takes no parent CompositionContext and sets no ComposeView as
 * content view.
 */
fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    scene?.close()
    scene = ImageComposeScene(1080, 2400, Density(2.625f), uiDispatcher) {
        CompositionLocalProvider(LocalInputModeManager provides TouchMode, content = content)
    }
}

private object TouchMode : InputModeManager {
    override val inputMode = InputMode.Touch
    override fun requestInputMode(inputMode: InputMode) = false
}
