package app.di

import android.content.Context
import app.settings.ConfigPreferences
import app.sytarel.SytarelManager
import java.io.File

/**
 * Factory for lazily built values, chosen by [type]: 0 = the app's ConfigPreferences (monitor is a
 * Context), 4 = the temp file SytarelManager's noise recorder writes to (monitor is the manager).
 */
class ContainerFactory<T>(val type: Int, val monitor: Any?) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (type) {
        0 -> ConfigPreferences(monitor as Context)
        4 -> File((monitor as SytarelManager).activity.cacheDir, "sytarel_noise.amr")
        else -> throw IllegalArgumentException("ContainerFactory kind $type")
    } as T
}
