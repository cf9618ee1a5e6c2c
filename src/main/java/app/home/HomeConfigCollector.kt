/*
 * Turns each emitted AppConfig into screen state. HomeConfigForwarder runs a side-effect transform
 * on every value and then passes the value on unchanged. HomeConfigCollector skips nulls and binds
 * non-null configs into the activity's views. bindUi stores the config on the activity, derives a
 * palette from its colour, and fills the texts, logo and slider. It also picks a greeting by hour
 * and starts or tears down text-to-speech. bindUi touches views and the window, so it must run on
 * the main thread.
 */
package app.home

import android.graphics.Color
import android.speech.tts.TextToSpeech
import android.content.res.ColorStateList
import androidx.core.graphics.drawable.DrawableCompat
import app.settings.ConfigPreferences
import coil.load
import coil.transform.CircleCropTransformation
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.ui.home.HomeActivity
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * Jalankan transform untuk setiap nilai, lalu teruskan nilai itu ke collector.
 */
internal class HomeConfigForwarder(
    private val collector: FlowCollector<AppConfig?>,
    private val transform: suspend (AppConfig?) -> Any?
) : FlowCollector<AppConfig?> {
    override suspend fun emit(value: AppConfig?) {
        // The transform's result is discarded; awaiting it only ensures it finishes before the
        // value reaches the downstream collector.
        transform(value)
        collector.emit(value)
    }
}

internal class HomeConfigCollector(
    private val activity: HomeActivity,
    private val preferences: ConfigPreferences
) : FlowCollector<AppConfig?> {

    internal fun bindUi(config: AppConfig) {
        val binding = activity.binding
        // Palette resolution

        activity.appConfig = config
        // rawColor drives the header, accent text, progress bar and status bar; the literal is
        // passed to parsedColor as its default.
        val rawColor = config.parsedColor(Color.parseColor("#1A1464"))
        val hsv = FloatArray(3); Color.colorToHSV(rawColor, hsv)
        // Brightens by 15% and clamps to 1. For example, a value of 0.5 becomes 0.575, while 0.9
        // would be 1.035 and is capped at 1.
        val accentColor = Color.HSVToColor(hsv.copyOf().apply { this[2] = (this[2] * 1.15f).coerceAtMost(1f) })
        // Cuts saturation to 15% and fixes the value at 0.97, giving a pale tint of the same hue;
        // for example, saturation 0.8 becomes 0.12. copyOf keeps hsv intact for both derivations.
        val bgSoft = Color.HSVToColor(hsv.copyOf().apply { this[1] = this[1] * 0.15f; this[2] = 0.97f })

        binding.headerCard.setCardBackgroundColor(rawColor)
        binding.accentCard.setCardBackgroundColor(accentColor)
        binding.accentText.setTextColor(rawColor)
        binding.progressBar.progressTintList = ColorStateList.valueOf(rawColor)
        binding.progressBar.progressBackgroundTintList = ColorStateList.valueOf(bgSoft)
        // mutate() is needed so the tint does not spread to other drawables sharing the same
        // constant state.
        binding.topDecor.background?.mutate()?.let { DrawableCompat.setTint(it, accentColor); binding.topDecor.background = it }
        binding.bottomDecor.background?.mutate()?.let { DrawableCompat.setTint(it, accentColor); binding.bottomDecor.background = it }
        activity.window.statusBarColor = rawColor

        binding.logoImage.load(config.logoUrl) {
            crossfade(true)
            transformations(CircleCropTransformation())
        }

        binding.appNameText.text = config.appName
        binding.devNameText.text = config.devName
        binding.infoText.text = if (config.infoText.isBlank()) config.examText else config.infoText
        binding.exitPasswordText.text = "Password Keluar : ${config.exitPassword}"
        // The offline flag defaults to false; offline mode turns the app name amber instead of
        // white.
        val isOffline = preferences.prefs.getBoolean("is_offline_mode", false)
        if (isOffline) {
            binding.appNameText.text = config.appName; binding.appNameText.setTextColor(Color.parseColor("#FFC107"))
        } else {
            binding.appNameText.text = config.appName; binding.appNameText.setTextColor(Color.WHITE)
        }
        binding.devNameText.text = config.devName
        binding.examText.text = config.examText
        binding.versionText.text = "V13.0.0-nova · NOVA LABS"

        binding.logoImage.load(config.logoUrl) {
            crossfade(true)
            transformations(CircleCropTransformation())
        }

        activity.sliderAdapter.submitList(config.sliderUrls)

        // Hours 0–10 get the morning text, 11–14 midday, 15–17 afternoon and 18–23 evening. For
        // example, 14:59 gives the midday line.
        val calendar = java.util.Calendar.getInstance()
        val hour = calendar.get(java.util.Calendar.HOUR_OF_DAY)
        val motivation = when {
            hour < 11 -> "Pagi sang Juara! Tarik napas, fokus, dan percayalah pada persiapanmu."
            hour < 15 -> "Selamat Siang! Energi mungkin berkurang, tapi jangan biarkan fokusmu hilang."
            hour < 18 -> "Sore! Matahari boleh terbenam, tapi semangatmu jangan ikut padam."
            else -> "Selamat malam. Tidur yang cukup adalah strategi terbaik."
        }
        binding.motivationText.text = motivation

        if (config.enableTts) {
            // The engine is created only once. Its init callback speaks the examText of the config
            // that created it, so later configs do not trigger speech again.
            if (activity.tts == null) {
                activity.tts = TextToSpeech(activity) { status ->
                    if (status == TextToSpeech.SUCCESS) {
                        activity.ttsReady = true
                        activity.tts?.language = Locale("id", "ID")
                        activity.tts?.speak(config.examText, TextToSpeech.QUEUE_FLUSH, null, "intro")
                    }
                }
            }
        } else {
            // Stopping, shutting down and clearing the engine means a later config with TTS
            // enabled builds a fresh one.
            activity.tts?.stop(); activity.tts?.shutdown()
            activity.tts = null; activity.ttsReady = false
        }
    }

    override suspend fun emit(value: AppConfig?) {
        // Null values are skipped, leaving the previously bound UI in place.
        value?.let { config ->
            bindUi(config)
        }
    }
}
