/*
 * Defines every exam rule violation the app can report as a closed set of types, each with an
 * optional configuration key, a default severity and a user-facing message in Indonesian. Callers
 * resolve the effective severity by passing an AppConfig, which may override the default per key.
 * Messages come from toString, so the text shown for a violation depends only on its subtype and
 * any carried value.
 */
package com.mirerex.exambrowser.data.model

/**
 * A null configKey marks a violation whose severity cannot be changed by configuration; severity
 * is the default used when no override applies.
 */
sealed class ViolationType(val configKey: String?, val severity: Severity) {
    /**
     * The four levels a violation can resolve to, declared from NONE up to FATAL.
     */
    enum class Severity {
        NONE,
        WARN,
        BLOCK,
        FATAL
    }

    // A configured penalty for this violation's key overrides the default severity.
    fun resolveSeverity(config: AppConfig): Severity {
        // Without a key the configuration is never consulted, so RootDetected, which passes null,
        // always resolves to FATAL.
        val key = configKey ?: return severity
        // A null result from getPenaltySeverity falls back to the default; for example,
        // GazeDiverted is WARN unless the config maps "gaze_diverted" to another level such as
        // BLOCK.
        return config.getPenaltySeverity(key) ?: severity
    }

    object FaceAbsent : ViolationType("face_absent", Severity.BLOCK)
    object MultipleFaces : ViolationType("multiple_faces", Severity.BLOCK)
    object GazeDiverted : ViolationType("gaze_diverted", Severity.WARN)
    object EyesClosed : ViolationType("eyes_closed", Severity.WARN)

    /**
     * Being a data class, two NoiseExceeded values are equal only when their amplitudes match; the
     * amplitude does not appear in the message.
     */
    data class NoiseExceeded(val amplitude: Int) : ViolationType("noise_exceeded", Severity.BLOCK)
    object FrontCameraError : ViolationType("front_camera_error", Severity.BLOCK)

    object BackButtonPressed : ViolationType("back_button_pressed", Severity.BLOCK)
    object HomeButtonPressed : ViolationType("home_button_pressed", Severity.BLOCK)
    object ExitAttempt : ViolationType("exit_attempt", Severity.BLOCK)
    object FocusLost : ViolationType("focus_lost", Severity.WARN)
    object ScreenTurnedOff : ViolationType("screen_turned_off", Severity.BLOCK)
    /**
     * Shares BLOCK with many keyed violations but, having no key, cannot be tuned by
     * configuration.
     */
    object OverlayTouchBlocked : ViolationType(null, Severity.BLOCK)

    object DeveloperOptionsDetected : ViolationType("developer_options", Severity.FATAL)
    object RootDetected : ViolationType(null, Severity.FATAL)

    /**
     * The package name is shown to the user in the message, and instances are equal only when
     * their package names match.
     */
    data class BlacklistedAppDetected(val packageName: String) : ViolationType(null, Severity.FATAL)
    object EmulatorDetected : ViolationType(null, Severity.FATAL)
    object VpnDetected : ViolationType(null, Severity.FATAL)
    object ProxyDetected : ViolationType(null, Severity.FATAL)
    object PublicInternetDetected : ViolationType(null, Severity.FATAL)
    object NetworkLost : ViolationType("network_lost", Severity.BLOCK)

    object HeadphonesConnected : ViolationType("headphones_connected", Severity.BLOCK)
    /**
     * Keyed, so the configured penalty applies to every keyboard package alike, while the message
     * names the specific one.
     */
    data class UnauthorizedKeyboardDetected(val imePackage: String) : ViolationType("unauthorized_keyboard", Severity.BLOCK)
    data class ExternalDisplayConnected(val displayName: String) : ViolationType(null, Severity.BLOCK)
    object SplitScreenDetected : ViolationType(null, Severity.FATAL)
    object WiredHeadphoneMissing : ViolationType("wired_headphone_missing", Severity.WARN)
    object WiredHeadphoneForbidden : ViolationType("wired_headphone_forbidden", Severity.BLOCK)
    /**
     * Its key differs from the subclass name, so a config override must use
     * "bluetooth_audio_connected".
     */
    object BluetoothAudioDetected : ViolationType("bluetooth_audio_connected", Severity.BLOCK)

    object UnpinnedDetected : ViolationType(null, Severity.BLOCK)

    object LocationOutBounds : ViolationType("location_out_bounds", Severity.BLOCK)
    object LocationPermissionDenied : ViolationType(null, Severity.FATAL)

    /**
     * Final so subclasses cannot replace the message; because the class is sealed and this when
     * has no else branch, adding a subclass without a matching branch fails to compile.
     */
    final override fun toString(): String = when (this) {
        is FaceAbsent -> "Wajah tidak terdeteksi oleh kamera."
        is MultipleFaces -> "Terdeteksi lebih dari satu wajah di depan layar."
        is GazeDiverted -> "Pandangan tidak fokus ke layar ujian."
        is EyesClosed -> "Mata tertutup / tertidur."
        is NoiseExceeded -> "Kebisingan berlebihan terdeteksi."
        is FrontCameraError -> "Kamera depan gagal diakses atau tidak ditemukan!"
        is DeveloperOptionsDetected -> "Opsi Pengembang (Developer Options) atau USB Debugging sedang aktif!"
        is RootDetected -> "Perangkat ini terdeteksi telah di-Root!"
        is BlacklistedAppDetected -> "Aplikasi terlarang terbuka: $packageName"
        is EmulatorDetected -> "Dilarang menggunakan Emulator."
        is VpnDetected -> "Dilarang menggunakan VPN / Proxy."
        is ProxyDetected -> "Dilarang menggunakan HTTP Proxy / Penyadapan Jaringan."
        is HomeButtonPressed -> "Dilarang menekan tombol Home."
        is BackButtonPressed -> "Dilarang menekan tombol kembali (Back)."
        is PublicInternetDetected -> "Dilarang menggunakan Internet Publik! Matikan Data Seluler!"
        is NetworkLost -> "Koneksi internet terputus."
        is ScreenTurnedOff -> "Layar dimatikan secara sengaja saat ujian."
        is OverlayTouchBlocked -> "Ada aplikasi lain yang menutupi layar ujian."
        is FocusLost -> "Aplikasi kehilangan fokus."
        is ExitAttempt -> "Percobaan keluar paksa terdeteksi!"
        is HeadphonesConnected -> "Dilarang menggunakan Headphone/Bluetooth Audio."
        is UnauthorizedKeyboardDetected -> "Penggunaan keyboard '$imePackage' dilarang! Harap gunakan keyboard resmi ujian."
        is ExternalDisplayConnected -> "Layar eksternal dilarang! ($displayName)"
        is SplitScreenDetected -> "Mode Layar Terbagi (Split Screen) dilarang!"
        is WiredHeadphoneMissing -> "Ujian Listening memerlukan Headphone Kabel. Silakan hubungkan kembali headset Anda!"
        is WiredHeadphoneForbidden -> "Headphone kabel tidak diizinkan pada ujian ini."
        is BluetoothAudioDetected -> "Perangkat Bluetooth Audio / TWS dilarang digunakan!"
        is UnpinnedDetected -> "Dilarang melepas pin layar (Unpin) secara paksa!"
        is LocationOutBounds -> "Pelanggaran: Lokasi perangkat Anda berada di luar radius ujian yang ditetapkan!"
        is LocationPermissionDenied -> "Izin Lokasi (GPS) ditolak atau dimatikan! GPS wajib diaktifkan untuk ujian ini."
    }
}
