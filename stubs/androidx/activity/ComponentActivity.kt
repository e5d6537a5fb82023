// Stand-in for androidx.activity's ComponentActivity, which no registry serves for the JVM: a plain
// android.app.Activity whose content is composed headlessly by Compose Desktop on a phone-sized
// scene, so the app's real content runs and can be looked at (texts, PNG) and clicked.
package androidx.activity

import android.app.Activity
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

/**
 * androidx's ComponentActivity also implements LifecycleOwner, ViewModelStoreOwner,
 * SavedStateRegistryOwner and OnBackPressedDispatcherOwner; this one extends plain Activity only,
 * so lifecycle, viewModelStore and onBackPressedDispatcher are absent.
 */
open class ComponentActivity : Activity() {
    /** The scene that setContent composes into. */
    var scene: ImageComposeScene? = null

    /** When the activity was created; each frame is drawn at the time passed since, so animations advance. */
    private val created = System.nanoTime()

    /** The app's coroutines resume here, and run on the thread that draws before each frame, as on a device's main thread. */
    private val uiTasks = ConcurrentLinkedQueue<Runnable>()
    val uiDispatcher: CoroutineDispatcher = object : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) { uiTasks += block }
    }

    private fun render(): Image {
        while (true) (uiTasks.poll() ?: break).run()
        return scene!!.render(System.nanoTime() - created)
    }

    override fun onDestroy() {
        scene?.close()
        scene = null
        super.onDestroy()
    }

    /** Recomposes and draws the screen; returns it as PNG bytes. */
    fun screenshot(): ByteArray = render().encodeToData(EncodedImageFormat.PNG)!!.bytes

    private fun nodes(): List<SemanticsNode> {
        render()
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        scene!!.semanticsOwners.forEach { walk(it.unmergedRootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.label(): String =
        (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)).joinToString(" ")

    /** The texts on the screen, top to bottom. */
    fun screenTexts(): List<String> =
        nodes().filter { it.label().isNotEmpty() }.sortedBy { it.boundsInRoot.top }.map { it.label() }

    /**
     * Taps the centre of the first text on screen that equals [text], once it has stood still for 100 ms (at most 2 s),
     * since a tap on a list that is still scrolling only stops it; false when none shows.
     */
    fun click(text: String): Boolean {
        fun centre() = nodes().firstOrNull { it.label() == text }?.boundsInRoot?.center
        var at = centre() ?: return false
        var still = 0
        for (i in 1..40) {
            Thread.sleep(50)
            val now = centre() ?: return false
            still = if (now == at) still + 1 else 0
            at = now
            if (still == 2) break
        }
        // A finger, not a mouse: nothing stays hovered where it tapped.
        scene!!.sendPointerEvent(PointerEventType.Press, at, type = PointerType.Touch)
        scene!!.sendPointerEvent(PointerEventType.Release, at, type = PointerType.Touch)
        render()
        return true
    }

    /** Replaces the text of the [index]-th text field on screen with [text], as a keyboard would. */
    fun type(text: String, index: Int = 0) {
        val field = nodes().filter { SemanticsActions.SetText in it.config }[index]
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        render()
    }

    /** Drags a finger up the screen by [dy] pixels (positive shows what lies further down). */
    fun scroll(dy: Float = 1500f) {
        listOf(PointerEventType.Press to 1900f, PointerEventType.Move to 1900f - dy, PointerEventType.Release to 1900f - dy)
            .forEach { (e, y) -> scene!!.sendPointerEvent(e, Offset(540f, y), type = PointerType.Touch) }
        render()
    }
}

/** Edge-to-edge drawing has no meaning on the headless scene. */
fun ComponentActivity.enableEdgeToEdge() {}
