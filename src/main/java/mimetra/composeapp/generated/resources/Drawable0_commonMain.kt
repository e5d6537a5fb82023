/*
 * Defines the preview_frame drawable in three parts: it is built from a single PNG path, the
 * Res.drawable accessor returns the cached instance, and the collector registers it by name for
 * Res.allDrawableResources.
 */
@file:OptIn(InternalResourceApi::class)

package mimetra.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("preview_frame", CommonMainDrawable0.preview_frame)
}

public val Res.drawable.preview_frame: DrawableResource
  get() = CommonMainDrawable0.preview_frame

internal fun init_preview_frame(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:preview_frame",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/mimetra.composeapp.generated.resources/drawable/preview_frame.png", -1, -1),
    )
)
