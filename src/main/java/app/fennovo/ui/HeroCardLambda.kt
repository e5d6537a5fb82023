/*
 * Packages the hero card's inputs as a composable function of a Composer and an Int that forwards
 * everything to HeroCardContent.
 */
package app.fennovo.ui

import androidx.compose.runtime.Composer
import app.fennovo.core.model.TmdbVideo
import app.fennovo.data.MediaItem

/**
 * Holds every argument plus the three changed masks from the first call, so HeroCardContent
 * reruns with identical inputs.
 */
class HeroCardLambda(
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
  val changedMask: Int,
  val changedMask1: Int,
  val changedMask2: Int,
) : Function2<Composer, Int, Unit> {
  public override operator fun invoke(composer: Composer, changed: Int) {
    // The three stored masks are the ones from the first call, while changed comes from whoever
    // invokes this object. Both are passed through as they are.
    HeroCardContent(item, directorNames, directorIds, onOpenPerson, watched, favorite, savedInList, inAnyList, resumeItem, onBack, onSources, onPicker, onToggleWatched, onToggleFavorite, onDownload, onShare, onShowPicker, trailer, onShowTrailer, changedMask, changedMask1, changedMask2, composer, changed)
  }
}
