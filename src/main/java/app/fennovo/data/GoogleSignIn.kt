package app.fennovo.data

/** Google Sign-In web client ID. */
const val GOOGLE_WEB_CLIENT_ID =
    "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"
