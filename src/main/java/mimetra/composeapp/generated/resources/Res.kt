/*
 * Res is the entry point for this module's resources. readBytes and getUri prepend the package's
 * composeResources folder to a relative path, and the nested objects serve as receivers for the
 * per-kind accessor extensions.
 */
package mimetra.composeapp.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
public object Res {
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/mimetra.composeapp.generated.resources/" + path)

  @ExperimentalResourceApi
  public fun getUri(path: String): String =
      getResourceUri("composeResources/mimetra.composeapp.generated.resources/" + path)

  public object array

  public object drawable

  public object font

  public object plurals

  public object string
}
