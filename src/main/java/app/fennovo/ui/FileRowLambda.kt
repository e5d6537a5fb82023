package app.fennovo.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Holds the arguments so FileRow can be rerun on recomposition with a fresh changed
 * mask.
 */
class FileRowLambda(
  val title: String,
  val subtitle: String,
  val enabled: Boolean,
  val modifier: Modifier,
  val color: Long,
  val visible: Boolean,
  val count: Int,
  val index: Int,
) : Function2<Composer, Int, Unit> {
  public override operator fun invoke(composer: Composer, changed: Int) {
    FileRow(title, subtitle, enabled, modifier, color, visible, count, index, composer, changed)
  }
}
