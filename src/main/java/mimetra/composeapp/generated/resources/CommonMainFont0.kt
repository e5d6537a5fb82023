/*
 * Holds one FontResource per bundled font. Each is created by its matching init function on first
 * read and cached after that. As a result, the Res.font accessors and the collector map share the
 * same instance.
 */
package mimetra.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource

internal object CommonMainFont0 {
  public val fraunces: FontResource by 
      lazy { init_fraunces() }

  public val fraunces_italic: FontResource by 
      lazy { init_fraunces_italic() }

  public val geist_mono_medium: FontResource by 
      lazy { init_geist_mono_medium() }

  public val geist_mono_regular: FontResource by 
      lazy { init_geist_mono_regular() }

  public val geist_mono_semibold: FontResource by 
      lazy { init_geist_mono_semibold() }

  public val inter_bold: FontResource by 
      lazy { init_inter_bold() }

  public val inter_extrabold: FontResource by 
      lazy { init_inter_extrabold() }

  public val inter_semibold: FontResource by 
      lazy { init_inter_semibold() }
}
