package app.fennovo

/** What Android's build would generate: this build is a release build. */
object BuildConfig {
    const val DEBUG = false
}
