package app.config2

import app.settings.ConfigPreferences
import kotlinx.coroutines.CancellationException
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.data.model.ConfigApiResponse
import com.mirerex.exambrowser.data.remote.ConfigApiService
import logging.Logger

class ConfigRepository(
    val apiService: ConfigApiService,
    val prefsHelper: ConfigPreferences
) {

    // ─── Fetch Config ─────────────────────────────────────────────────────────

    /**
     * Fetch konfigurasi dari server.
     * Logic:
     * 1. Kalau offline mode → langsung pakai cache
     * 2. Coba fetch dari server
     * 3. Kalau berhasil → simpan ke cache, kembalikan Success
     * 4. Kalau gagal → coba pakai cache lama
     * 5. Kalau cache juga tidak ada → kembalikan Failure
     */
    suspend fun fetchConfig(schoolId: String): Result<AppConfig> {
        // Mode offline: langsung pakai cache
        if (prefsHelper.prefs.getBoolean("is_offline_mode", false)) {
            // Offline mode never calls the server; an empty cache is the only failure here.
            val cached = prefsHelper.getCachedConfig()
            return if (cached != null) {
                Result.success(cached)
            } else {
                Result.failure(Exception("Offline config hilang"))
            }
        }

        // Exceptions from the call, including timeouts, also fall back to the cache.
        return try {
            val response = apiService.getConfig(schoolId)
            val code = response.code()

            if (response.isSuccessful) {
                val body: ConfigApiResponse? = response.body()
                // Only a 2xx body with success true and non-null data replaces the cache; anything
                // else keeps the old one.
                if (body != null && body.success && body.data != null) {
                    // Berhasil: simpan ke cache
                    prefsHelper.cacheConfig(body.data)
                    Result.success(body.data)
                } else {
                    // Response sukses tapi data kosong
                    fallbackOrFail(Exception(body?.message ?: "Config kosong dari server"))
                }
            } else {
                // 404 gets its own message; every other non-2xx code is reported with its number.
                when (code) {
                    404 -> fallbackOrFail(Exception("Sekolah tidak ditemukan atau tidak aktif"))
                    else -> fallbackOrFail(Exception("Server error: $code"))
                }
            }

        } catch (e: CancellationException) {
            // A cancelled caller is no network error: the cancellation goes on to it.
            throw e
        } catch (e: Exception) {
            // Network error, timeout, dll
            fallbackOrFail(Exception("Gagal terhubung ke server: ${e.message}"))
        }
    }

    /**
     * Kalau gagal fetch, coba ambil cache lama.
     * Kalau ada, kembalikan success (bersifat offline-almost-cached).
     * Kalau tidak ada, kembalikan failure.
     */
    private fun fallbackOrFail(original: Exception): Result<AppConfig> {
        // Any failure becomes success when a cache exists, so callers cannot tell stale data from
        // fresh; the error is only logged.
        val cached = prefsHelper.getCachedConfig()
        return if (cached != null) {
            Logger.debug(original.message)
            Result.success(cached)  // pakai cache lama sebagai fallback
        } else {
            Result.failure(original)
        }
    }
}
