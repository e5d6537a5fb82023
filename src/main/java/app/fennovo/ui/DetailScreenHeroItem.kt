/*
 * Renders a detail screen's hero section as one lazy-list item. It turns the shared MutableState
 * holders into plain values and click callbacks for HeroCard. Each callback is cached in the
 * composer, so recompositions reuse the same lambda until one of its keys changes. The callbacks
 * write back into holders the caller owns, such as the sources, picker, downloads and trailer
 * flags. The download callback can also fetch files in the given scope.
 */
package app.fennovo.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import app.fennovo.core.model.TitleFile
import app.fennovo.core.model.TmdbCrew
import app.fennovo.core.model.TmdbVideo
import app.fennovo.core.network.servicesOrNull
import app.fennovo.core.util.shareMessage
import app.fennovo.data.MediaItem
import app.fennovo.data.shareText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DetailScreenHeroItem(
  private val directors: List<TmdbCrew>,
  private val item: MediaItem,
  private val onOpenPerson: (Long) -> Unit,
  private val savedInList: Boolean,
  private val inAnyList: Boolean,
  private val resumeItem: ContinueItem?,
  private val onBack: () -> Unit,
  private val scope: CoroutineScope,
  private val isSeries: Boolean,
  private val trailer: TmdbVideo?,
  private val watched: MutableState<Boolean>,
  private val favorite: MutableState<Boolean>,
  private val sources: MutableState<List<TitleFile>>,
  private val showSources: MutableState<Boolean>,
  private val showPicker: MutableState<Boolean>,
  private val showDownloads: MutableState<Boolean>,
  private val downloadFiles: MutableState<List<TitleFile>>,
  private val downloadsLoading: MutableState<Boolean>,
  private val showTrailer: MutableState<Boolean>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
  public override operator fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content.
    if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
        return
    }
    // Both lists keep the order of directors, so a name and its id share the same index.
    val names = directors.map { it.name }
    val ids = directors.map { it.id }
    // Reading these values during composition ties this item to watched and favorite, so toggling
    // either one recomposes it.
    val watchedValue = watched.value
    val favoriteValue = favorite.value
    composer.startReplaceGroup(-1746271574)
    // Rebuilt only when item changes. The list is read at click time, so a single file plays
    // directly, while any other size, including zero, opens the sources view.
    val onSources = composer.cache<() -> Unit>(composer.changed(item)) {
        {
            val list = sources.value
            if (list.size == 1) openFilePlay(list.first(), item) else showSources.value = true
        }
    }
    composer.endReplaceGroup()
    composer.startReplaceGroup(5004770)
    // A false key keeps the first lambda built in this slot for every later composition.
    val onPicker = composer.cache<() -> Unit>(false) {
        { showPicker.value = true }
    }
    composer.endReplaceGroup()
    composer.startReplaceGroup(5004770)
    val onToggleWatched = composer.cache<() -> Unit>(false) {
        { watched.value = !watched.value }
    }
    composer.endReplaceGroup()
    composer.startReplaceGroup(5004770)
    val onToggleFavorite = composer.cache<() -> Unit>(false) {
        { favorite.value = !favorite.value }
    }
    composer.endReplaceGroup()
    composer.startReplaceGroup(-1224400529)
    val onDownload = composer.cache<() -> Unit>(composer.changedInstance(scope) or composer.changed(isSeries) or composer.changed(item)) {
        {
            showDownloads.value = true
            // Skipped when files are already loaded or a fetch is running, so repeated taps reopen
            // the sheet without sending new requests.
            if (downloadFiles.value.isEmpty() && !downloadsLoading.value) {
                downloadsLoading.value = true
                scope.launch {
                    // Series get an empty list without any request. For movies, a thrown error or
                    // an absent service also yields an empty list.
                    downloadFiles.value = if (isSeries) emptyList() else (runCatching {
                        servicesOrNull?.fennovoApi?.getTitleFiles("movie", item.id)
                    }.getOrNull()?.items ?: emptyList())
                    // Cleared after every outcome, so a later tap retries the fetch when the list
                    // came back empty.
                    downloadsLoading.value = false
                }
            }
        }
    }
    composer.endReplaceGroup()
    composer.startReplaceGroup(-1633490746)
    val onShare = composer.cache<() -> Unit>(composer.changed(item) or composer.changed(isSeries)) {
        {
            shareText(shareMessage(item, isSeries))
        }
    }
    composer.endReplaceGroup()
    composer.startReplaceGroup(5004770)
    val onShowPicker = composer.cache<() -> Unit>(false) {
        { showPicker.value = true }
    }
    composer.endReplaceGroup()
    composer.startReplaceGroup(5004770)
    val onShowTrailer = composer.cache<() -> Unit>(false) {
        { showTrailer.value = true }
    }
    composer.endReplaceGroup()
    HeroCard(item, names, ids, onOpenPerson, watchedValue, favoriteValue, savedInList, inAnyList, resumeItem, onBack, onSources, onPicker, onToggleWatched, onToggleFavorite, onDownload, onShare, onShowPicker, trailer, onShowTrailer, composer, 0, 102239664, 0)
  }
}
