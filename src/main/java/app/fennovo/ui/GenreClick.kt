/*
 * Binds one genre name to its callback as a no-argument handler.
 */
package app.fennovo.ui

internal class GenreClick(
    private val onGenre: (String) -> Unit,
    private val name: String,
) : Function0<Unit> {
    override fun invoke(): Unit = onGenre(name)
}
