package app.fennovo

import android.app.Application
import app.fennovo.data.TtlCache
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.disk.DiskCache
import okio.Path.Companion.toPath

/**
 * Singleton Coil loader backed by an on-disk image cache in the app's cache
 * directory, capped at 150 MiB.
 */
class FennovoApp : Application(), SingletonImageLoader.Factory {
    override fun onCreate() {
        super.onCreate()
        TtlCache.hydrate()
        SingletonImageLoader.setSafe(this)
    }
    /**
     * Called once by Coil's SingletonImageLoader on first image request, and the result is reused
     * process-wide.
     */
    override fun newImageLoader(context: PlatformContext): ImageLoader =
        ImageLoader.Builder(context)
            .diskCache {
                // 150 * 1024 * 1024 = 157,286,400 bytes on disk.
                DiskCache.Builder()
                    .directory((cacheDir.resolve("image_cache").absolutePath).toPath())
                    .maxSizeBytes(150L * 1024 * 1024)
                    .build()
            }
            .build()
}
