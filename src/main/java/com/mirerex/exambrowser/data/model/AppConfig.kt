/*
 * Holds the app's settings as a Gson-mapped data class, with a default for every field so that
 * keys missing from the JSON still yield usable values. Computed properties in the class body turn
 * comma-separated strings into trimmed lists. They also pick the exam URL to load and map the
 * numeric aiMode level to camera and gaze features. Penalty severities and the theme colour are
 * parsed inside runCatching, so bad values give null or a fallback instead of throwing.
 */
package com.mirerex.exambrowser.data.model

import android.graphics.Color
import com.google.gson.annotations.SerializedName

data class AppConfig(
    @SerializedName("app_name") val appName: String = "ExamBrowser",
    @SerializedName("app_color") val appColor: String = "#2196f3",
    @SerializedName("dev_name") val devName: String = "ExamBrowser by Example Dev",
    @SerializedName("logo_url") val logoUrl: String = "https://cdn.example/logo.png",
    @SerializedName("slider_url") val sliderUrl: String = "https://cdn.example/slide1.png, https://cdn.example/slide2.png, https://cdn.example/slide3.png",
    @SerializedName("exam_url") val examUrl: String = "",
    @SerializedName("exam_url_cloud") val examUrlCloud: String = "",
    @SerializedName("strict_local") val strictLocal: Boolean = false,
    @SerializedName("web_url") val webUrl: String = "",
    @SerializedName("exam_text") val examText: String = "",
    @SerializedName("info_text") val infoText: String = "Selamat Datang - Jujur itu Sebagian dari Iman! Jangan Lupa Berdoa Sebelum Memulai Ujian!",
    @SerializedName("penalty_matrix") val penaltyMatrix: Map<String, String> = emptyMap(),
    @SerializedName("exit_password") val exitPassword: String = "",
    @SerializedName("rescue_code") val rescueCode: String = "",
    @SerializedName("blacklisted_packages") val blacklistedPackagesRaw: String = "",

    @SerializedName("enable_clipboard") val enableClipboard: Boolean = false,
    @SerializedName("enable_screenshot") val enableScreenshot: Boolean = false,
    @SerializedName("enable_network_check") val enableNetworkCheck: Boolean = true,
    @SerializedName("enable_exit_confirm") val enableExitConfirm: Boolean = true,
    @SerializedName("enable_clear_cache") val enableClearCache: Boolean = true,
    @SerializedName("offline_tolerance_minutes") val offlineToleranceMinutes: Int = 1,

    @SerializedName("geofence_lat") val geofenceLat: Double = 0.0,
    @SerializedName("geofence_lng") val geofenceLng: Double = 0.0,
    @SerializedName("geofence_radius") val geofenceRadius: Int = 0,

    @SerializedName("ai_mode") val aiMode: Int = 0,
    @SerializedName("enable_multi_face") val enableMultiFace: Boolean = true,

    @SerializedName("enable_noise") val enableNoise: Boolean = false,
    @SerializedName("noise_threshold") val noiseThreshold: Int = 90,

    @SerializedName("block_audio") val blockAudio: Boolean = true,
    @SerializedName("allow_wired_headset") val allowWiredHeadset: Boolean = false,
    @SerializedName("require_wired_headset") val requireWiredHeadset: Boolean = false,
    @SerializedName("allow_bluetooth_audio") val allowBluetoothAudio: Boolean = false,
    @SerializedName("block_recorder") val blockRecorder: Boolean = true,

    @SerializedName("enforce_keyboard_whitelist") val enforceKeyboardWhitelist: Boolean = false,
    @SerializedName("allowed_keyboard_packages") val allowedKeyboardPackagesRaw: String = "rkr.simplekeyboard.inputmethod",
    @SerializedName("enforce_keyboard_name") val enforceKeyboardName: String = "Simple Keyboard",

    @SerializedName("enable_tts") val enableTts: Boolean = false,

    // Freeze configuration
    @SerializedName("enable_freeze") val enableFreeze: Boolean = true,
    @SerializedName("freeze_duration") val freezeDuration: Int = 15,

    @SerializedName("max_violation_count") val maxViolationCount: Int = 10,

    @SerializedName("freeze_volume") val freezeVolume: Int = 100,
    @SerializedName("warning_volume") val warningVolume: Int = 100,

    @SerializedName("screen_brightness") val screenBrightness: Int = -1,

    // Versi & Auto-Update
    @SerializedName("min_version_code") val minVersionCode: Int = 1,
    @SerializedName("app_update_url") val appUpdateUrl: String = "",
    @SerializedName("user_agent_suffix") val userAgentSuffix: String = "",

    @SerializedName("updated_at") val updatedAt: String = ""
) {

    // Declared in the class body, so it is left out of equals, hashCode, toString and copy, and a
    // copied config starts with null here. Being transient, Gson neither reads nor writes it. When
    // set, it overrides effectiveExamUrl.
    @Transient
    var resolvedExamUrl: String? = null

    // Entries are split on commas, trimmed, and dropped when blank. For example, " a, ,b " gives
    // ["a", "b"], and an empty raw string gives an empty list.
    val allowedKeyboardPackages: List<String>
        get() = allowedKeyboardPackagesRaw.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    val blacklistedPackages: List<String>
        get() = blacklistedPackagesRaw.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    // Uses the same split rule as the package lists, so the default value yields three trimmed
    // URLs.
    val sliderUrls: List<String>
        get() = sliderUrl.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    // Only null falls through the elvis operator, so a resolvedExamUrl that is set but empty still
    // wins. Otherwise the trimmed examUrl is used, then the trimmed webUrl, and the result is
    // empty if both are blank.
    val effectiveExamUrl: String
        get() = resolvedExamUrl ?: examUrl.trim().ifEmpty { webUrl.trim() }

    // With aiMode 0 both camera and gaze are off. With 1 only the camera is on, and with 2 or
    // higher gaze tracking is also on.
    val isCameraEnabled: Boolean
        get() = aiMode > 0

    val isGazeTrackingEnabled: Boolean
        get() = aiMode >= 2

    // Matching ignores case because the value is uppercased first; for example, "high" would match
    // a HIGH constant if one exists. A missing key becomes a name no constant matches, so valueOf
    // throws and runCatching turns it into null. Unknown names also give null.
    fun getPenaltySeverity(key: String): ViolationType.Severity? {
        return runCatching {
            val severityStr = penaltyMatrix[key]?.uppercase() ?: ""
            ViolationType.Severity.valueOf(severityStr)
        }.getOrNull()
    }

    // Color.parseColor throws on strings it cannot parse. In that case the caller's fallback is
    // returned instead of the exception.
    fun parsedColor(fallback: Int): Int = runCatching {
        Color.parseColor(appColor)
    }.getOrDefault(fallback)
}
