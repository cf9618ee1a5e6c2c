/*
 * Drives the exam's audio warnings through two alarm-stream tone generators, a TextToSpeech engine
 * and the system alarm volume. onResume builds a fresh coroutine scope, recreates both tones from
 * the configured volumes, and saves the current alarm volume once, both in a field and in
 * preferences. It also launches a further task when TTS is enabled. startAlarm raises the alarm
 * volume to the freeze level and launches a task in that scope; stopAlarm cancels it, silences the
 * freeze tone and puts the volume back. onPause drops only the scope, while onDestroy also frees
 * the tones and TTS. The configuration is fetched through configProvider on every use, so changes
 * apply from the next call.
 */
package app.sytarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.exam.handlers.ExamActivityAction;
import app.home.HomeSuspendTask;
import app.settings.ConfigPreferences;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.data.model.ViolationType;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import results.ResultBox;

/**
 * Manages the audio feedback during the exam.
 *
 * - freezeTone: tone generator on the alarm stream at the configured freeze volume.
 * - warningTone: tone generator on the alarm stream at the configured warning volume.
 * - TTS (Text-To-Speech): spoken violation warnings.
 */
public final class ExamAlertController implements DefaultLifecycleObserver {
    /**
     * Null when the platform returns no audio service; every volume method then does nothing.
     */
    public final AudioManager audioManager;
    /**
     * Created in onResume at the freeze volume; stopAlarm only stops it, and releaseTones frees it
     * and sets it back to null.
     */
    public ToneGenerator freezeTone;
    /**
     * Task launched by startAlarm; it is cancelled before a new one starts, so this controller
     * tracks at most one.
     */
    public Job job;
    public final ConfigPreferences prefs;
    public final ExamActivityAction configProvider;
    public final Context context;
    /**
     * Non-null only between onResume and onPause; startAlarm treats null as paused and returns.
     */
    public CoroutineScope scope;
    /**
     * Alarm volume from before the exam, or -1 when nothing is saved. restoreVolume acts only on
     * values of zero or more, and onDestroy resets the field to -1.
     */
    public int savedVolume;
    public ToneGenerator warningTone;
    public TextToSpeech tts;
    /**
     * speak stays silent until this is true; onDestroy clears it along with the engine.
     */
    public boolean ttsReady;
    /**
     * Utterances the engine accepted that have not yet finished. speak raises the count and
     * TtsProgressListener lowers it, stopping at zero.
     */
    public int pendingUtterances;

    /**
     * Mengatur volume alarm (system-wide) ke volume freeze dari konfigurasi.
     */
    public final void applyFreezeVolume() {
        AudioManager audioManager = this.audioManager;
        if (audioManager == null) {
            return;
        }
        // Freeze volume is a percentage of the alarm stream. For example, 80 with a
        // maximum of 7 gives (int) 5.6 = 5, because the value is truncated, not rounded.
        int freezeVolume = ((AppConfig) this.configProvider.invoke()).getFreezeVolume();
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // Only the upper bound is enforced. For example, 150 percent of a maximum of 7 gives 10,
        // which is capped to 7.
        int volume = RangesKt.coerceAtMost((int) ((freezeVolume / 100.0f) * streamMaxVolume), streamMaxVolume);
        try {
            // Flag 0 shows no volume UI. Any exception is swallowed, so startAlarm still launches
            // its task.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
        } catch (Throwable error) {
        }
    }

    /**
     * Melepaskan resource audio (mencegah memory leak).
     */
    public final void releaseTones() {
        // The warning and freeze tones sit in separate try blocks, so a failure freeing one still
        // lets the other be released.
        try {
            ToneGenerator toneGenerator = this.warningTone;
            if (toneGenerator != null) {
                toneGenerator.stopTone();
            }
            ToneGenerator toneGenerator2 = this.warningTone;
            if (toneGenerator2 != null) {
                toneGenerator2.release();
            }
        } catch (Throwable error) {
        }
        try {
            ToneGenerator toneGenerator3 = this.freezeTone;
            if (toneGenerator3 != null) {
                toneGenerator3.stopTone();
            }
            ToneGenerator toneGenerator4 = this.freezeTone;
            if (toneGenerator4 != null) {
                toneGenerator4.release();
            }
        } catch (Throwable error) {
        }
        // Both fields are cleared even after a failure, so later calls see null and skip the old
        // generators.
        this.warningTone = null;
        this.freezeTone = null;
    }

    /**
     * Mengembalikan volume alarm ke nilai yang disimpan sebelum ujian dimulai.
     */
    public final void restoreVolume() {
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            int volume = this.savedVolume;
            // -1 means no volume was saved, so neither the stream nor the preferences are touched.
            if (volume >= 0) {
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
                } catch (Throwable error) {
                }
                // Runs even when setStreamVolume threw above.
                this.prefs.restoreAlarmVolume();
            }
        }
    }

    public final void speak(String text, boolean enqueue) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Text is dropped, not buffered, if TTS is disabled in config, not yet ready, or the
        // engine is missing.
        if (((AppConfig) this.configProvider.invoke()).getEnableTts()) {
            if (this.ttsReady) {
                TextToSpeech textToSpeech = this.tts;
                if (textToSpeech != null) {
                    // Queued utterances are dropped while three are still pending.
                    if (this.pendingUtterances >= 3 && enqueue) {
                        return;
                    }
                    // The ID is built from the current milliseconds, so two calls in the same
                    // millisecond share one ID. TtsProgressListener ignores IDs and only counts.
                    String utteranceId = "exam_tts_" + System.currentTimeMillis();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                        // QUEUE_FLUSH replaces queued speech and is never skipped by the limit.
                        int queueMode = TextToSpeech.QUEUE_FLUSH;
                        if (enqueue) {
                            queueMode = TextToSpeech.QUEUE_ADD;
                        }
                        // Counted only when the engine accepts the utterance.
                        if (textToSpeech.speak(text, queueMode, bundle, utteranceId) == TextToSpeech.SUCCESS) {
                            this.pendingUtterances++;
                        }
                    } catch (Throwable error) {
                    }
                }
            }
        }
    }

    /**
     * Every known violation type maps to a spoken message. Adding a ViolationType subclass needs a
     * branch here, or NoWhenBranchMatchedException is thrown.
     */
    public final void announceViolation(ViolationType violationType, ViolationType.Severity severity) {
        String message;
        if (violationType instanceof ViolationType.DeveloperOptionsDetected) {
            message = "Opsi Pengembang / USB Debugging aktif";
        } else if (violationType instanceof ViolationType.FaceAbsent) {
            message = "Wajah tidak terdeteksi";
        } else if (violationType instanceof ViolationType.MultipleFaces) {
            message = "Terdeteksi lebih dari satu wajah";
        } else if (violationType instanceof ViolationType.GazeDiverted) {
            message = "Pandangan tidak fokus ke layar ujian.";
        } else if (violationType instanceof ViolationType.EyesClosed) {
            message = "Mata tertutup terdeteksi";
        } else if (violationType instanceof ViolationType.NoiseExceeded) {
            message = "Kebisingan berlebihan terdeteksi";
        } else if (violationType instanceof ViolationType.NetworkLost) {
            message = "Koneksi internet terputus";
        } else if (violationType instanceof ViolationType.SplitScreenDetected) {
            message = "Mode layar terbagi terdeteksi";
        } else if (violationType instanceof ViolationType.ExternalDisplayConnected) {
            message = "Layar eksternal terhubung";
        } else if (violationType instanceof ViolationType.HeadphonesConnected) {
            message = "Headphone terhubung";
        } else if (violationType instanceof ViolationType.BluetoothAudioDetected) {
            message = "Perangkat Bluetooth Audio / TWS dilarang digunakan!";
        } else if (violationType instanceof ViolationType.WiredHeadphoneForbidden) {
            message = "Headphone kabel tidak diizinkan pada ujian ini.";
        } else if (violationType instanceof ViolationType.WiredHeadphoneMissing) {
            message = "Ujian Listening memerlukan Headphone Kabel. Silakan hubungkan kembali headset Anda!";
        } else if (violationType instanceof ViolationType.OverlayTouchBlocked) {
            message = "Sentuhan diblokir oleh overlay";
        } else if (violationType instanceof ViolationType.FocusLost) {
            message = "Aplikasi kehilangan fokus";
        } else if (violationType instanceof ViolationType.BackButtonPressed) {
            message = "Tombol kembali ditekan";
        } else if (violationType instanceof ViolationType.UnpinnedDetected) {
            message = "Dilarang melepas pin layar (Unpin) secara paksa!";
        } else if (violationType instanceof ViolationType.ExitAttempt) {
            message = "Percobaan keluar ujian";
        } else if (violationType instanceof ViolationType.BlacklistedAppDetected) {
            message = "Aplikasi terlarang terdeteksi";
        } else if (violationType instanceof ViolationType.RootDetected) {
            message = "Perangkat telah di-root";
        } else if (violationType instanceof ViolationType.EmulatorDetected) {
            message = "Emulator terdeteksi";
        } else if (violationType instanceof ViolationType.VpnDetected) {
            message = "VPN aktif terdeteksi";
        } else if (violationType instanceof ViolationType.ProxyDetected) {
            message = "Dilarang menggunakan HTTP Proxy / Penyadapan Jaringan.";
        } else if (violationType instanceof ViolationType.FrontCameraError) {
            message = "Kamera depan gagal diakses atau tidak ditemukan!";
        } else if (violationType instanceof ViolationType.ScreenTurnedOff) {
            message = "Layar dimatikan saat ujian";
        } else if (violationType instanceof ViolationType.HomeButtonPressed) {
            message = "Tombol home ditekan";
        } else if (violationType instanceof ViolationType.PublicInternetDetected) {
            message = "Koneksi internet publik terdeteksi";
        } else if (violationType instanceof ViolationType.LocationOutBounds) {
            message = "Pelanggaran: Lokasi perangkat Anda berada di luar radius ujian yang ditetapkan!";
        } else if (violationType instanceof ViolationType.LocationPermissionDenied) {
            message = "Izin Lokasi (GPS) ditolak atau dimatikan! GPS wajib diaktifkan untuk ujian ini.";
        } else if (violationType instanceof ViolationType.UnauthorizedKeyboardDetected) {
            message = "Penggunaan keyboard terlarang terdeteksi! Harap gunakan keyboard resmi ujian.";
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        // Example: a WARN NoiseExceeded is queued, but is dropped if three utterances are still
        // pending. A BLOCK NoiseExceeded interrupts whatever is being spoken.
        speak(message, severity == ViolationType.Severity.WARN);
    }

    public final void startAlarm() {
        Job launched;
        // While paused there is no scope, so the volume is left unchanged and nothing is launched.
        if (this.scope == null) {
            return;
        }
        Job currentJob = this.job;
        if (currentJob != null) {
            // Cancelling the earlier job first means repeated calls do not stack alarm tasks.
            currentJob.cancel(null);
        }
        // The volume is raised before the task starts, so its tone plays at the freeze level.
        applyFreezeVolume();
        CoroutineScope currentScope = this.scope;
        if (currentScope != null) {
            launched = BuildersKt.launch(currentScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new HomeSuspendTask(this, null, 10));
        } else {
            launched = null;
        }
        this.job = launched;
    }

    public final void stopAlarm() {
        Job currentJob = this.job;
        if (currentJob != null) {
            currentJob.cancel(null);
        }
        // Cleared so a second stopAlarm has no job to cancel.
        this.job = null;
        try {
            // The tone is stopped but not released, so startAlarm can use it again.
            ToneGenerator toneGenerator = this.freezeTone;
            if (toneGenerator != null) {
                toneGenerator.stopTone();
            }
        } catch (Throwable error) {
        }
        // Puts back the volume saved in onResume, undoing applyFreezeVolume.
        restoreVolume();
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        // stopAlarm runs first, so the job is cancelled and the volume restored before the scope
        // goes away.
        stopAlarm();
        CoroutineScope currentScope = this.scope;
        if (currentScope != null) {
            CoroutineScopeKt.cancel(currentScope, null);
        }
        // Tones are freed here only; onPause keeps them for the next resume.
        releaseTones();
        try {
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech != null) {
                textToSpeech.stop();
            }
            TextToSpeech textToSpeech2 = this.tts;
            if (textToSpeech2 != null) {
                textToSpeech2.shutdown();
            }
        } catch (Throwable error) {
        }
        this.tts = null;
        this.ttsReady = false;
        // Reset together with the engine, since callbacks for the old engine no longer matter.
        this.pendingUtterances = 0;
        // A second restore with the same saved value; after it, savedVolume becomes -1 so a later
        // onResume saves the current level again.
        restoreVolume();
        this.savedVolume = -1;
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        // Ends any running alarm and restores the volume before the scope is cancelled.
        stopAlarm();
        CoroutineScope currentScope = this.scope;
        if (currentScope != null) {
            CoroutineScopeKt.cancel(currentScope, null);
        }
        // Clearing the scope makes startAlarm do nothing until the next resume. Tones and TTS
        // are kept.
        this.scope = null;
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        // SupervisorJob keeps one failing child from cancelling its siblings, for example the
        // alarm and TTS tasks.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
        ExamActivityAction configProvider = this.configProvider;
        // Any generators from an earlier resume are freed first, so repeated resumes do not pile
        // up native tone players.
        releaseTones();
        Object result;
        try {
            // Capped at 100, the top of the ToneGenerator volume range. Lower values are passed
            // through as they are.
            int warningVolume = RangesKt.coerceAtMost(((AppConfig) configProvider.invoke()).getWarningVolume(), 100);
            int freezeVolume = RangesKt.coerceAtMost(((AppConfig) configProvider.invoke()).getFreezeVolume(), 100);
            this.warningTone = new ToneGenerator(AudioManager.STREAM_ALARM, warningVolume);
            this.freezeTone = new ToneGenerator(AudioManager.STREAM_ALARM, freezeVolume);
            result = Unit.INSTANCE;
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        // A creation failure is only logged. Any field set before the failure keeps its generator,
        // and any after it stays null.
        Throwable failure = ResultBox.exceptionOrNull(result);
        if (failure != null) {
            failure.printStackTrace();
        }
        // Saved only when nothing is saved yet, so a pause and resume keeps the first, pre-exam
        // value rather than overwriting it.
        if (this.savedVolume < 0) {
            AudioManager audioManager = this.audioManager;
            int streamVolume = -1;
            if (audioManager != null) {
                streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            }
            this.savedVolume = streamVolume;
            if (streamVolume >= 0) {
                // The value is written to preferences with a needs-restore flag, so it outlives
                // this controller instance.
                SharedPreferences.Editor editor = this.prefs.prefs.edit();
                editor.putInt("backup_alarm_vol", streamVolume);
                editor.putBoolean("alarm_vol_needs_restore", true);
                editor.apply();
            }
        }
        if (((AppConfig) configProvider.invoke()).getEnableTts()) {
            CoroutineScope currentScope = this.scope;
            if (currentScope != null) {
                BuildersKt.launch(currentScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new HomeSuspendTask(this, null, 9));
            }
        }
    }

    public ExamAlertController(Context context, ExamActivityAction configProvider, ConfigPreferences prefsHelper) {
        Intrinsics.checkNotNullParameter(prefsHelper, "prefsHelper");
        this.context = context;
        this.configProvider = configProvider;
        this.prefs = prefsHelper;
        // May be null; the volume methods check for that.
        this.audioManager = (AudioManager) ContextCompat.getSystemService(context, AudioManager.class);
        // -1 marks no volume saved until the first onResume.
        this.savedVolume = -1;
    }
}
