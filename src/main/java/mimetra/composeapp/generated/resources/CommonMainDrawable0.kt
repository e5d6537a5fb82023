/*
 * Holds the preview_frame drawable, created by init_preview_frame on first read.
 */
package mimetra.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  public val preview_frame: DrawableResource by 
      lazy { init_preview_frame() }
}
