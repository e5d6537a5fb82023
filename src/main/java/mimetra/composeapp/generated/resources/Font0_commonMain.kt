/*
 * Defines eight font resources. Each font has an init function that builds a FontResource from one
 * TTF path, an accessor on Res.font that returns the instance cached in CommonMainFont0, and an
 * entry in the collector. Reading an accessor or filling the map triggers that font's lazy init,
 * so each FontResource object is only created when first needed. Adding a font means adding all
 * three pieces under the same name.
 */
@file:OptIn(InternalResourceApi::class)

package mimetra.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("fraunces", CommonMainFont0.fraunces)
  map.put("fraunces_italic", CommonMainFont0.fraunces_italic)
  map.put("geist_mono_medium", CommonMainFont0.geist_mono_medium)
  map.put("geist_mono_regular", CommonMainFont0.geist_mono_regular)
  map.put("geist_mono_semibold", CommonMainFont0.geist_mono_semibold)
  map.put("inter_bold", CommonMainFont0.inter_bold)
  map.put("inter_extrabold", CommonMainFont0.inter_extrabold)
  map.put("inter_semibold", CommonMainFont0.inter_semibold)
}

/**
 * Returns the cached instance rather than calling init_fraunces, so repeated reads yield the same
 * object.
 */
public val Res.font.fraunces: FontResource
  get() = CommonMainFont0.fraunces

/**
 * Builds the resource with id font:fraunces and a single item pointing at its TTF file. The path
 * starts with the same prefix that Res.readBytes and Res.getUri prepend.
 */
internal fun init_fraunces(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  "font:fraunces",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/mimetra.composeapp.generated.resources/font/fraunces.ttf", -1, -1),
    )
)

public val Res.font.fraunces_italic: FontResource
  get() = CommonMainFont0.fraunces_italic

/**
 * Same shape as init_fraunces; only the id and the file name differ.
 */
internal fun init_fraunces_italic(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  "font:fraunces_italic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/mimetra.composeapp.generated.resources/font/fraunces_italic.ttf", -1, -1),
    )
)

public val Res.font.geist_mono_medium: FontResource
  get() = CommonMainFont0.geist_mono_medium

internal fun init_geist_mono_medium(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  "font:geist_mono_medium",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/mimetra.composeapp.generated.resources/font/geist_mono_medium.ttf", -1, -1),
    )
)

public val Res.font.geist_mono_regular: FontResource
  get() = CommonMainFont0.geist_mono_regular

internal fun init_geist_mono_regular(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  "font:geist_mono_regular",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/mimetra.composeapp.generated.resources/font/geist_mono_regular.ttf", -1, -1),
    )
)

public val Res.font.geist_mono_semibold: FontResource
  get() = CommonMainFont0.geist_mono_semibold

internal fun init_geist_mono_semibold(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  "font:geist_mono_semibold",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/mimetra.composeapp.generated.resources/font/geist_mono_semibold.ttf", -1, -1),
    )
)

public val Res.font.inter_bold: FontResource
  get() = CommonMainFont0.inter_bold

internal fun init_inter_bold(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  "font:inter_bold",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/mimetra.composeapp.generated.resources/font/inter_bold.ttf", -1, -1),
    )
)

public val Res.font.inter_extrabold: FontResource
  get() = CommonMainFont0.inter_extrabold

internal fun init_inter_extrabold(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  "font:inter_extrabold",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/mimetra.composeapp.generated.resources/font/inter_extrabold.ttf", -1, -1),
    )
)

public val Res.font.inter_semibold: FontResource
  get() = CommonMainFont0.inter_semibold

internal fun init_inter_semibold(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  "font:inter_semibold",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/mimetra.composeapp.generated.resources/font/inter_semibold.ttf", -1, -1),
    )
)
