package app.fennovo

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun firstLaunchShowsSignIn() {
        launch().await("Continue with Google")
    }

    @Test
    fun savedSessionOpensHome() {
        signIn()
        launch().await("Pick for Me").await("Midnight Cartography")
    }
}
