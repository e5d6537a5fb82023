package app.fennovo.data

import app.fennovo.stubs.GoogleAccountPicker

/** Google Sign-In web client ID. */
const val GOOGLE_WEB_CLIENT_ID =
    "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"

/** Asks the account picker for a Google account; null when the person cancels. */
suspend fun signInWithGoogle(): GoogleUser? =
    GoogleAccountPicker.pick(GOOGLE_WEB_CLIENT_ID)?.let { GoogleUser(it.idToken, it.displayName, it.email) }
