package app.fennovo.ui

import app.fennovo.data.WatchRecord

// Resumes playback of the given record from the profile's history list.
internal class ProfileResumeClick(
    private val onResumeContinue: (ContinueItem) -> Unit,

    private val record: WatchRecord,
) : () -> Unit {
    /**
     * The record is fixed at construction, so every click resumes that same record.
     */
    override fun invoke() {
        onResumeContinue.invoke(record.toContinueItem())
    }
}
