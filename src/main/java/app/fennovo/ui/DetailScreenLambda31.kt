package app.fennovo.ui

import androidx.compose.runtime.Composer
import app.fennovo.core.model.TmdbVideo
import app.fennovo.data.MediaItem

/**
 * Holds every argument plus the three $changed masks from the first call, so detailScreenBlock31
 * reruns with identical inputs.
 */
class DetailScreenLambda31(
  val item: MediaItem,
  val directorNames: List<String>,
  val directorIds: List<Long>,
  val onOpenPerson: (Long) -> Unit,
  val watched: Boolean,
  val favorite: Boolean,
  val savedInList: Boolean,
  val inAnyList: Boolean,
  val resumeItem: ContinueItem?,
  val onBack: () -> Unit,
  val onSources: () -> Unit,
  val onPicker: () -> Unit,
  val onToggleWatched: () -> Unit,
  val onToggleFavorite: () -> Unit,
  val onDownload: () -> Unit,
  val onShare: () -> Unit,
  val onShowPicker: () -> Unit,
  val trailer: TmdbVideo?,
  val onShowTrailer: () -> Unit,
  val `$changed`: Int,
  val `$changed1`: Int,
  val `$changed2`: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * The stored masks and the current changed value are both passed through.
   */
  public override operator fun invoke(composer: Composer, changed: Int) {
    detailScreenBlock31(item, directorNames, directorIds, onOpenPerson, watched, favorite, savedInList, inAnyList, resumeItem, onBack, onSources, onPicker, onToggleWatched, onToggleFavorite, onDownload, onShare, onShowPicker, trailer, onShowTrailer, `$changed`, `$changed1`, `$changed2`, composer, changed)
  }
}
