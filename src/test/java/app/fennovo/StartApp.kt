package app.fennovo

import android.app.QueuedWork
import android.content.Intent
import android.net.Uri
import app.fennovo.stubs.StubServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as its host would (see README): the stand-in server on 127.0.0.1, the settings
 * pointed at it, the device's app storage kept in target/device between runs, MainActivity
 * launched (with -Dfennovo.link when given), the taps of -Dfennovo.tap made, then the screen
 * written to target/screen.png and its texts printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = StubServer().start().also { it.useAsSettings() }
        val app = RuntimeEnvironment.getApplication()
        val device = File("target/device")
        val data = File(app.dataDir, "shared_prefs")
        if (device.exists()) device.copyRecursively(data, overwrite = true)
        val intent = Intent(app, MainActivity::class.java)
        System.getProperty("fennovo.link")?.let { intent.data = Uri.parse(it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        System.getProperty("fennovo.tap")?.split(',')?.forEach { text ->
            val until = System.currentTimeMillis() + 10_000
            while (!activity.click(text.trim()) && System.currentTimeMillis() < until) Thread.sleep(100)
        }
        // Two seconds of frames, as a device draws them, so that animations run to their end.
        repeat(40) { activity.screenTexts(); Thread.sleep(50) }
        File("target/screen.png").writeBytes(activity.screenshot())
        println(activity.screenTexts().joinToString("\n"))
        QueuedWork.waitToFinish()
        data.copyRecursively(device, overwrite = true)
        server.stop()
    }
}
