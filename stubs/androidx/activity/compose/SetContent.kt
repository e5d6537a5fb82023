// Stand-in for androidx.activity.compose.setContent: composes the content into a headless
// Compose Desktop scene of a phone's size (1080 x 2400 px at 420 dpi) kept on the activity.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.unit.Density

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    scene?.close()
    scene = ImageComposeScene(1080, 2400, Density(2.625f), content = content)
}
