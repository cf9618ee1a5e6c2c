/*
 * Turns each ExamState emitted by the exam's state flow into changes on the ExamActivity: it shows
 * or hides the exam container and penalty overlay, sets or clears screenshot protection, starts
 * the session, paints the penalty card by violation severity, and opens the exit-password or
 * session-stopped dialogs. It is used as the FlowCollector for stateFlow, so every emission passes
 * through emit on the collecting coroutine. It reads and writes the activity flags sessionReady,
 * examStarted and ignoreFocusLoss, which the rest of the activity also sees. Active is the only
 * state that starts the session, and only while sessionReady is false.
 */
package app.exam.handlers

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.data.model.ExamState
import com.mirerex.exambrowser.data.model.ViolationType
import com.mirerex.exambrowser.data.model.ViolationType.Severity
import com.mirerex.exambrowser.databinding.DialogExitBinding
import com.mirerex.exambrowser.mcode.R
import com.mirerex.exambrowser.ui.exam.ExamActivity
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Holds no state of its own, so each pass of the collect loop can create a fresh renderer without
 * losing anything.
 */
class ExamStateRenderer(
    private val activity: ExamActivity
) : FlowCollector<ExamState> {

    override suspend fun emit(state: ExamState) {
        // Logs only the concrete state class name for each emission; simpleName is null for
        // anonymous classes.
        Logger.debug(state::class.simpleName)

        when (state) {

            is ExamState.Loading -> {
                activity.binding.examContainer.visibility  = View.VISIBLE
                activity.binding.penaltyOverlay.visibility = View.GONE
            }

            is ExamState.Active -> {
                activity.binding.examContainer.visibility  = View.VISIBLE
                activity.binding.penaltyOverlay.visibility = View.GONE

                val app      = activity.application as ExamBrowserApp
                // The bypass flag is read from the session store's preferences with a default of
                // false, so a missing key counts as not bypassed.
                val bypassed = app.container.getSessionStore().prefs.getBoolean("secure_bypassed", false)
                // FLAG_SECURE is set only when the config disables screenshots and no bypass is
                // stored. Any other Active emission clears it, so protection set by an earlier
                // state is removed when a later config allows screenshots.
                if (!state.config.enableScreenshot && !bypassed) {
                    activity.window.setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                    )
                } else {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }

                // Active can be emitted many times. Checking and then setting sessionReady makes
                // startExamSession run once, until something else resets the flag.
                if (!activity.sessionReady) {
                    activity.sessionReady = true
                    Logger.debug(state.config.aiMode)
                    activity.startExamSession()
                }

                // Hanya update banner/status jika user sudah klik Mulai Exam.
                if (activity.examStarted) {
                    // Each Active emission stops the alarm and refreshes the banner, but only
                    // after the user has started the exam. Before that, these steps are skipped
                    // entirely.
                    activity.examAlarmManager.stopAlarm()
                    with(activity.examUIManager) {
                        setAiStatus(state.config.isCameraEnabled)
                        // Teks info ujian berjalan (marquee) membutuhkan status selected
                        binding.examInfoText.text = state.config.examText
                        binding.examInfoText.isSelected = true
                        setStatusText("AKTIF", "#4CAF50")
                    }
                }

                // Brightness hanya diatur setelah user klik Mulai Exam
                with(state.config) {
                    if (activity.examStarted) {
                        // Brightness comes from the current config, so a new Active emission with
                        // a different value is applied straight away.
                        activity.kioskManager.setScreenBrightness(screenBrightness)
                    }
                }
            }

            is ExamState.Penalized -> {
                activity.binding.examContainer.visibility  = View.VISIBLE
                activity.binding.penaltyOverlay.visibility = View.VISIBLE

                activity.binding.penaltyOverlay.apply {
                    with(binding) {
                        // coerceAtLeast(1) keeps the division below from using zero. With
                        // freezeDuration 10 and remaining 4, percent is 40. With duration 3 and
                        // remaining 1, 33.33 is truncated to 33 by toInt.
                        val duration = state.config.freezeDuration.coerceAtLeast(1)
                        val percent  = ((state.remaining.toFloat() / duration) * 100).toInt()

                        freezeTimerText.text = state.remaining.toString()
                        progressBar.progress = percent
                        violationDesc.text   = state.violation.toString()

                        // 1. Tentukan Severity & Prefix
                        val severity = state.violation.resolveSeverity(state.config)
                        // The when has no else, so every Severity value shown here needs a branch;
                        // a new enum value would stop this from compiling.
                        val prefix = when (severity) {
                            Severity.NONE   -> ""
                            Severity.WARN   -> "PERINGATAN"
                            Severity.BLOCK  -> "PELANGGARAN TERDETEKSI"
                            Severity.FATAL  -> "PELANGGARAN SERIUS"
                        }
                        severityLabel.text = prefix

                        // 2. Mapping Warna Severity
                        val (bgColorCode, iconColorCode, progressColorCode, labelColorCode) = when (severity) {
                            Severity.FATAL -> listOf(
                                "#FCE4EC",
                                "#C62828",
                                "#C62828",
                                "#C62828"
                            )
                            Severity.BLOCK -> listOf(
                                "#FFEBEE",
                                "#F44336",
                                "#F44336",
                                "#F44336"
                            )
                            Severity.WARN -> listOf(
                                "#FFF3E0",
                                "#FF9800",
                                "#FF9800",
                                "#FF9800"
                            )
                            Severity.NONE -> listOf("#FFFFFF", "#000000", "#000000", "#000000")
                        }

                        // Color.parseColor throws on a malformed string. The values here are fixed
                        // literals in #RRGGBB form.
                        cardContainer.setCardBackgroundColor(Color.parseColor(bgColorCode))
                        violationIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(iconColorCode))
                        progressBar.progressTintList = ColorStateList.valueOf(Color.parseColor(progressColorCode))

                        // set warna text label
                        severityLabel.setTextColor(Color.parseColor(labelColorCode))

                        // 3. Logic Ikon Pelanggaran
                        violationIcon.setImageResource(
                            when (state.violation) {
                                is ViolationType.FaceAbsent            -> R.drawable.ic_face_absent
                                is ViolationType.MultipleFaces         -> R.drawable.ic_multiple_faces
                                is ViolationType.GazeDiverted          -> R.drawable.ic_gaze
                                is ViolationType.EyesClosed            -> R.drawable.ic_eyes_closed
                                is ViolationType.NoiseExceeded         -> R.drawable.ic_noise
                                is ViolationType.NetworkLost           -> R.drawable.ic_network_lost
                                is ViolationType.HeadphonesConnected,
                                is ViolationType.BluetoothAudioDetected,
                                is ViolationType.WiredHeadphoneForbidden,
                                is ViolationType.WiredHeadphoneMissing -> R.drawable.ic_headphones
                                is ViolationType.UnauthorizedKeyboardDetected -> R.drawable.ic_warning
                                is ViolationType.SplitScreenDetected   -> R.drawable.ic_split_screen
                                is ViolationType.ExternalDisplayConnected -> R.drawable.ic_display
                                is ViolationType.ExitAttempt           -> R.drawable.ic_power
                                is ViolationType.HomeButtonPressed     -> R.drawable.ic_home_pressed
                                is ViolationType.ScreenTurnedOff       -> R.drawable.ic_screen_off
                                is ViolationType.VpnDetected           -> R.drawable.ic_vpn
                                is ViolationType.RootDetected,
                                is ViolationType.EmulatorDetected      -> R.drawable.ic_root
                                else                                   -> R.drawable.ic_warning
                            }
                        )

                        // 4. Tombol Aksi Dinamis (Hanya muncul untuk keyboard)
                        if (state.violation is ViolationType.UnauthorizedKeyboardDetected) {
                            // The fix button appears only for the unauthorized-keyboard violation.
                            // Its click listener receives the penalty overlay (this@apply), not
                            // the button.
                            with(btnActionFix) {
                                visibility = View.VISIBLE
                                val targetName = state.config.enforceKeyboardName
                                // A blank enforceKeyboardName falls back to the label "Simple
                                // Keyboard". For example, "" gives "Pilih Simple Keyboard".
                                text = "Pilih " +
                                        (if (targetName.isBlank()) "Simple Keyboard" else targetName)
                                setOnClickListener(DialogActionListener(2, this@apply))
                            }
                        } else {
                            // The button is hidden in every other case. Without this, a button
                            // shown for an earlier keyboard violation would stay visible during an
                            // unrelated one.
                            btnActionFix.visibility = View.GONE
                        }

                        // Update UI banner utama exam
                        if (activity.examStarted) {
                            // The banner switches to the violation status only after the exam has
                            // started, matching the Active branch above.
                            activity.examUIManager.setStatusText("PELANGGARAN", "#F44336")
                        }
                    }
                }
            }

            is ExamState.AwaitingExitPassword -> {
                // Every AwaitingExitPassword emission inflates and shows a new dialog, so a
                // repeated emission opens another one.
                val dialogBinding = DialogExitBinding.inflate(activity.layoutInflater)
                val passwordInput = dialogBinding.etPassword
                val dialog     = Dialog(activity)

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(dialogBinding.root)
                dialog.window?.apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    // Asks for the soft keyboard to be visible as soon as the dialog's window
                    // takes input, so the password can be typed at once.
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                }
                // Not cancelable, so back and outside taps do nothing. The dialog closes only
                // through the confirm and cancel listeners.
                dialog.setCancelable(false)

                dialogBinding.btnConfirmExit.setOnClickListener(
                    ExitPasswordClickListener(dialog, passwordInput, activity)
                )
                dialogBinding.btnCancel.setOnClickListener(
                    DialogClickListener(dialog, activity, 0)
                )
                dialog.setOnShowListener(DialogFocusListener(dialog, passwordInput, activity))
                // DismissHandler(0, activity) runs on every dismissal path, whether the password
                // is confirmed or the user cancels.
                dialog.setOnDismissListener(DismissHandler(0, activity))
                // Set before show() so the flag is already in place when the dialog takes window
                // focus from the activity.
                activity.ignoreFocusLoss = true
                dialog.show()
            }

            is ExamState.SecurityViolation -> {
                // The dialog cannot be cancelled; its one button, "Tutup", hands control to
                // ClickHandler(0, activity). The message is taken from state.reason.
                val builder = MaterialAlertDialogBuilder(activity)
                builder.apply {
                    setIcon(R.drawable.ic_warning)
                    setTitle("Sesi Dihentikan")
                    setMessage(state.reason)
                    setCancelable(false)
                }
                builder.setPositiveButton("Tutup", ClickHandler(0, activity))
                builder.show()
            }
            is ExamState.UpdateRequired -> {
                // UpdateRequired closes the activity directly, with no dialog or message shown.
                activity.finish()
            }
        }
    }
}
