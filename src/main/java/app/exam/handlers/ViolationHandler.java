/*
 * Collects violations from a flow and, once the exam has started, reacts on two independent paths.
 * On the alert path the alert controller logs, sounds and announces the violation; on the UI path
 * the activity's UI controller vibrates, shows a toast or launches a coroutine. Each path resolves
 * severity separately, the alert path from its own config provider and the UI path from the view
 * model's current config, so the two can disagree when those configs differ. The alert path runs
 * only while the alert controller has a scope, while the UI path runs regardless. Before the exam
 * starts, every emitted value is dropped.
 */
package app.exam.handlers;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.View;
import android.widget.Toast;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.ui.exam.ExamActivity;

import app.sytarel.ExamAlertController;
import app.sytarel.ExamUiController;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import logging.Logger;

public final class ViolationHandler implements kotlinx.coroutines.flow.FlowCollector<Object> {
    public final ExamActivity activity;

    public ViolationHandler(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    /**
     * Values are cast straight to ViolationType, so a flow that emits any other type throws
     * ClassCastException here.
     */
    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        String message;
        ViolationType violation = (ViolationType) value;
        ExamActivity examActivity = this.activity;
        // Checked first, so none of the controllers below need to be initialized before the exam
        // starts.
        if (examActivity.examStarted) {
            ExamAlertController examAlertManager = examActivity.examAlarmManager;
            // A null alert controller throws here, so the UI path below does not run either.
            if (examAlertManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("examAlarmManager");
                throw null;
            }
            ExamActivityAction configProvider = examAlertManager.configProvider;
            // Throws if the flow emitted null, before any alert or UI work has been done.
            Intrinsics.checkNotNullParameter(violation, "violation");
            // Alarm side: only active while the alert controller has a scope.
            if (examAlertManager.scope != null) {
                // Every violation that reaches the alert path is logged with its resolved
                // severity, NONE included.
                Object[] logArgs = new Object[2];
                logArgs[0] = violation;
                // resolveSeverity takes the whole config, so the same violation type can map to
                // different severities under different configs.
                ViolationType.Severity alertSeverity = violation.resolveSeverity((AppConfig) configProvider.invoke());
                logArgs[1] = alertSeverity;
                Logger.warn(logArgs);
                // NONE only logs. WARN plays a short tone and announces. BLOCK and FATAL start the
                // alarm and announce, and the two do exactly the same here.
                switch (alertSeverity) {
                    case NONE:
                        break;
                    case WARN:
                        // The scope is checked again; the sound steps are skipped if it has since
                        // become null, but the announcement still follows.
                        if (examAlertManager.scope != null) {
                            // Any failure in the sound steps is caught, so announceViolation below
                            // still runs.
                            try {
                                AudioManager audioManager = examAlertManager.audioManager;
                                if (audioManager != null) {
                                    // getWarningVolume is treated as a percentage of the stream
                                    // maximum. For example, 50 with a maximum of 15 gives 7.5,
                                    // which truncates to 7 before coerceAtMost.
                                    float warningVolume = ((AppConfig) configProvider.invoke()).getWarningVolume() / 100.0f;
                                    int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                                    // coerceAtMost caps a warning volume above 100: for example,
                                    // 150 with a maximum of 15 gives (int) 22.5 = 22, which is
                                    // capped to 15.
                                    int volume = RangesKt.coerceAtMost((int) (warningVolume * streamMaxVolume), streamMaxVolume);
                                    try {
                                        // Flags 0 changes the volume without showing any system
                                        // volume UI. A failure here is swallowed, so the tone
                                        // still plays.
                                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
                                    } catch (Throwable th) {
                                    }
                                }
                                ToneGenerator toneGenerator = examAlertManager.warningTone;
                                if (toneGenerator != null) {
                                    // Plays a 300 millisecond alert tone; no tone plays when
                                    // warningTone is null.
                                    toneGenerator.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 300);
                                }
                                CoroutineScope alertScope = examAlertManager.scope;
                                if (alertScope != null) {
                                    // ExamCoroutine kind 1 is launched on the alert scope after
                                    // the tone starts, and nothing here waits for it.
                                    BuildersKt.launch(alertScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExamCoroutine(examAlertManager, null, 1));
                                }
                            } catch (Throwable th2) {
                            }
                        }
                        // For WARN the announcement runs whether or not the scope was still set at
                        // the second check.
                        examAlertManager.announceViolation(violation, alertSeverity);
                        break;
                    case BLOCK:
                        // BLOCK and FATAL skip the volume and tone steps and go to startAlarm
                        // before announcing.
                        examAlertManager.startAlarm();
                        examAlertManager.announceViolation(violation, alertSeverity);
                        break;
                    case FATAL:
                        examAlertManager.startAlarm();
                        examAlertManager.announceViolation(violation, alertSeverity);
                        break;
                    default:
                        // Only a Severity value outside the four handled above reaches this
                        // branch, and it throws.
                        throw new kotlin.NoWhenBranchMatchedException();
                }
            }
            // The UI path resolves severity again from the view model's config, and it runs even
            // when the alert controller had no scope.
            ViolationType.Severity severity = violation.resolveSeverity(examActivity.getViewModel().currentConfig());
            switch (severity) {
                case NONE:
                    break;
                // Vibration comes first, so it happens even if the type chain below throws.
                case WARN: {
                    ExamUiController examUiManager = examActivity.examUIManager;
                    if (examUiManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                        throw null;
                    }
                    examUiManager.vibrateAlert();
                    // Each ViolationType subtype maps to a fixed toast text. A subtype with no
                    // branch here makes a WARN of it throw NoWhenBranchMatchedException after the
                    // vibration.
                    if (violation instanceof ViolationType.DeveloperOptionsDetected) {
                        message = "Opsi Pengembang aktif!";
                    } else if (violation instanceof ViolationType.FaceAbsent) {
                        message = "Wajah tidak terdeteksi!";
                    } else if (violation instanceof ViolationType.MultipleFaces) {
                        message = "Terdeteksi lebih dari satu wajah!";
                    } else if (violation instanceof ViolationType.GazeDiverted) {
                        message = "Pandangan tidak fokus ke layar ujian.";
                    } else if (violation instanceof ViolationType.EyesClosed) {
                        message = "Mata tertutup terdeteksi!";
                    } else if (violation instanceof ViolationType.NoiseExceeded) {
                        message = "Peringatan: Kebisingan berlebihan!";
                    } else if (violation instanceof ViolationType.NetworkLost) {
                        message = "Koneksi internet terputus!";
                    } else if (violation instanceof ViolationType.PublicInternetDetected) {
                        message = "Koneksi internet publik dilarang!";
                    } else if (violation instanceof ViolationType.SplitScreenDetected) {
                        message = "Mode layar terbagi dilarang!";
                    } else if (violation instanceof ViolationType.ExternalDisplayConnected) {
                        message = "Layar eksternal dilarang!";
                    } else if (violation instanceof ViolationType.HeadphonesConnected) {
                        message = "Dilarang menggunakan headphone!";
                    } else if (violation instanceof ViolationType.BluetoothAudioDetected) {
                        message = "Perangkat Bluetooth Audio / TWS dilarang digunakan!";
                    } else if (violation instanceof ViolationType.WiredHeadphoneForbidden) {
                        message = "Headphone kabel tidak diizinkan pada ujian ini.";
                    } else if (violation instanceof ViolationType.WiredHeadphoneMissing) {
                        message = "Ujian Listening memerlukan Headphone Kabel. Silakan hubungkan kembali headset Anda!";
                    } else if (violation instanceof ViolationType.OverlayTouchBlocked) {
                        message = "Sentuhan diblokir oleh overlay!";
                    } else if (violation instanceof ViolationType.FocusLost) {
                        message = "Aplikasi kehilangan fokus!";
                    } else if (violation instanceof ViolationType.BackButtonPressed) {
                        message = "Dilarang menekan tombol kembali!";
                    } else if (violation instanceof ViolationType.UnpinnedDetected) {
                        message = "Dilarang melepas pin layar (Unpin) secara paksa!";
                    } else if (violation instanceof ViolationType.ExitAttempt) {
                        message = "Percobaan keluar terdeteksi!";
                    } else if (violation instanceof ViolationType.BlacklistedAppDetected) {
                        message = "Aplikasi terlarang terbuka!";
                    } else if (violation instanceof ViolationType.RootDetected) {
                        message = "Perangkat di-root!";
                    } else if (violation instanceof ViolationType.EmulatorDetected) {
                        message = "Emulator dilarang!";
                    } else if (violation instanceof ViolationType.VpnDetected) {
                        message = "VPN dilarang!";
                    } else if (violation instanceof ViolationType.ScreenTurnedOff) {
                        message = "Layar dimatikan saat ujian!";
                    } else if (violation instanceof ViolationType.HomeButtonPressed) {
                        message = "Dilarang menekan tombol Home!";
                    } else if (violation instanceof ViolationType.ProxyDetected) {
                        message = "Dilarang menggunakan HTTP Proxy / Penyadapan Jaringan.";
                    } else if (violation instanceof ViolationType.FrontCameraError) {
                        message = "Kamera depan gagal diakses atau tidak ditemukan!";
                    } else if (violation instanceof ViolationType.LocationOutBounds) {
                        message = "Pelanggaran: Lokasi perangkat Anda berada di luar radius ujian yang ditetapkan!";
                    } else if (violation instanceof ViolationType.LocationPermissionDenied) {
                        message = "Izin Lokasi (GPS) ditolak atau dimatikan! GPS wajib diaktifkan untuk ujian ini.";
                    } else if (violation instanceof ViolationType.UnauthorizedKeyboardDetected) {
                        message = "Penggunaan keyboard terlarang terdeteksi! Harap gunakan keyboard resmi ujian.";
                    } else {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    // Only WARN shows text on the UI path; BLOCK and FATAL show no toast.
                    Toast.makeText(examActivity, message, Toast.LENGTH_SHORT).show();
                    break;
                }
                // On the UI path BLOCK may launch ExamCoroutine kind 2, but only while the global
                // loader is visible and the UI scope exists, and it then vibrates in every case.
                case BLOCK: {
                    ExamUiController examUiManager2 = examActivity.examUIManager;
                    if (examUiManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                        throw null;
                    }
                    // The coroutine is launched only while the global loader is showing and the UI
                    // controller has a scope.
                    if (examUiManager2.binding.globalLoader.getVisibility() == View.VISIBLE) {
                        CoroutineScope uiScope = examUiManager2.uiScope;
                        if (uiScope != null) {
                            // The launch is not awaited, so vibrateAlert below runs whatever the
                            // coroutine later does.
                            BuildersKt.launch(uiScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExamCoroutine(examUiManager2, null, 2));
                        }
                    }
                    ExamUiController examUiManager3 = examActivity.examUIManager;
                    if (examUiManager3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                        throw null;
                    }
                    examUiManager3.vibrateAlert();
                    break;
                }
                // FATAL does exactly what BLOCK does on this path.
                case FATAL: {
                    ExamUiController examUiManager4 = examActivity.examUIManager;
                    if (examUiManager4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                        throw null;
                    }
                    if (examUiManager4.binding.globalLoader.getVisibility() == View.VISIBLE) {
                        CoroutineScope uiScope = examUiManager4.uiScope;
                        if (uiScope != null) {
                            BuildersKt.launch(uiScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExamCoroutine(examUiManager4, null, 2));
                        }
                    }
                    ExamUiController examUiManager5 = examActivity.examUIManager;
                    if (examUiManager5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("examUIManager");
                        throw null;
                    }
                    examUiManager5.vibrateAlert();
                    break;
                }
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
        }
        // Unit is returned directly, so the collector never suspends and the flow moves on to its
        // next value as soon as this returns.
        return Unit.INSTANCE;
    }
}
