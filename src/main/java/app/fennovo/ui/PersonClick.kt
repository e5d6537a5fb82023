/*
 * Captures one search item and passes it to the callback on each invocation.
 */
package app.fennovo.ui

import app.fennovo.data.TmdbSearchItem

internal class PersonClick(
    private val onOpenPerson: (TmdbSearchItem) -> Unit,
    private val person: TmdbSearchItem,
) : Function0<Unit> {
    override fun invoke(): Unit = onOpenPerson(person)
}
