package app.fennovo

import android.content.Intent
import android.net.Uri
import app.fennovo.core.network.getServices
import app.fennovo.core.network.initServices
import app.fennovo.data.AndroidSessionStore
import app.fennovo.data.GOOGLE_WEB_CLIENT_ID
import app.fennovo.data.Session
import app.fennovo.stubs.GoogleAccountPicker
import app.fennovo.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The stand-in server shared by the tests of this JVM, with the settings pointed at it. */
val server: StubServer by lazy { StubServer().start().useAsSettings() }

/** Saves a session that the backend issued for [account] ("email|Name"), as a finished sign-in does. */
fun signIn(account: String = "ana@example.com|Ana") {
    server
    initServices(false)
    System.setProperty("fennovo.google.account", account)
    val picked = GoogleAccountPicker.pick(GOOGLE_WEB_CLIENT_ID)!!
    val res = runBlocking { getServices().fennovoApi.authGoogleToken(picked.idToken, picked.displayName.orEmpty()) }
    AndroidSessionStore(RuntimeEnvironment.getApplication())
        .save(Session("google", res.token, res.user?.email, res.user?.role, picked.displayName))
}

/** Starts MainActivity as the launcher (or a [link]) does. */
fun launch(link: String? = null): MainActivity {
    server
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
    link?.let { intent.data = Uri.parse(it) }
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** Renders until a text on screen equals [text] (or contains it, with [part]); fails after 10 s. */
fun MainActivity.await(text: String, part: Boolean = false): MainActivity {
    val until = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < until) {
        if (screenTexts().any { if (part) text in it else it == text }) return this
        Thread.sleep(50)
    }
    fail("'$text' not on screen: ${screenTexts()}")
    return this
}

/** Waits for [text] and taps it. */
fun MainActivity.tap(text: String): MainActivity = await(text).also { click(text) }
