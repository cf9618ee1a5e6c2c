/*
 * Runs one of nineteen numbered actions (0 to 18) on the exam activity, chosen by caseIndex each
 * time the object is invoked, and returns whatever that branch yields: a Boolean, a config, a
 * factory or Unit. Some actions create further instances of this class: 9 wraps action 12 in a
 * PeriodicAction on the UI scope, and 15 attaches action 17 to the reload dialog's confirm button.
 * Actions 11 and 15 set ignoreFocusLoss before showing their dialogs.
 */
package app.exam.handlers

import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.data.model.ExamState
import com.mirerex.exambrowser.databinding.DialogBrightnessBinding
import com.mirerex.exambrowser.mcode.R
import com.mirerex.exambrowser.ui.exam.ExamActivity
import kotlinx.coroutines.launch

class ExamActivityAction(
    private val activity: ExamActivity,
    private val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? = with(activity) {
        when (caseIndex) {
            // True (skip the check) while paused, or while a penalty is in progress.
            0 -> !sessionGuardManager.resumed || viewModel.stateFlow.value is ExamState.Penalized
            // Unlike the else branch, this also stops the alarm before resetting the status label.
            1 -> { examAlarmManager.stopAlarm(); examUIManager.setStatusText("AKTIF", "#4CAF50") }
            2 -> viewModel.currentConfig()
            3 -> viewModel.currentConfig()
            4 -> sessionGuardManager.resumed
            5 -> viewModel.currentConfig()
            6 -> !sessionGuardManager.resumed || viewModel.stateFlow.value is ExamState.Penalized
            7 -> viewModel.currentConfig()
            8 -> !sessionGuardManager.resumed || viewModel.stateFlow.value is ExamState.Penalized
            9 -> {
                // Restart the periodic job that runs action 12
                if (examStarted) {
                    val tick = ExamActivityAction(activity, 12)
                    // Cancelling first leaves at most one periodic job here; if uiScope is null,
                    // the launch is skipped and periodicJob ends up null.
                    examUIManager.periodicJob?.cancel()
                    examUIManager.periodicJob = examUIManager.uiScope?.launch(block = PeriodicAction(tick, 3))
                }
                Unit
            }
            10 -> {
                // Stop the periodic job
                if (examStarted) {
                    examUIManager.periodicJob?.cancel()
                    // Clearing the reference means a later action 9 or 10 finds no stale job to
                    // cancel.
                    examUIManager.periodicJob = null
                }
                Unit
            }
            11 -> { // changeBrightness
                val binding = DialogBrightnessBinding.inflate(layoutInflater)
                val seekBar = binding.seekBarBrightness
                val confirmBtn = binding.btnDone
                
                seekBar.max = 100
                // A negative stored brightness is shown as 0, so -1 puts the slider at 0 out of
                // 100.
                val current = (viewModel.currentConfig().screenBrightness.takeIf { it >= 0 } ?: 0)
                seekBar.progress = current
                seekBar.setOnSeekBarChangeListener(BrightnessSeekBarListener(activity))
                
                // Set before show() so the focus loss the dialog causes is flagged beforehand.
                ignoreFocusLoss = true
                val dialog = MaterialAlertDialogBuilder(this)
                    .setView(binding.root)
                    .setOnDismissListener(DismissHandler(1, this))
                    .show()
                
                // Attached after show() because the listener needs the dialog that show() returns.
                confirmBtn.setOnClickListener(DialogActionListener(0, dialog))
            }
            12 -> {
               binding.splashOverlay.refresh()
            }
            13 -> {
                viewModel.requestExit()
            }
            14 -> {
                val container = (application as ExamBrowserApp).container
                // Builds and returns a new factory from the app container; it is not installed
                // anywhere here.
                ExamViewModelFactory(container.observeConfigUseCase, container.preferenceHolder)
            }
            15 -> {
                val reload = ExamActivityAction(activity, 17)
                val uiManager = examUIManager
                val host = uiManager.activity
                host.ignoreFocusLoss = true
                val builder = MaterialAlertDialogBuilder(host)
                builder.setIcon(R.drawable.ic_update)
                builder.setTitle("Muat Ulang Halaman?")
                builder.setMessage("Jawaban yang belum tersimpan ke server mungkin hilang.\n\nNamun draf yang tersimpan di memori lokal tetap aman.")
                // The reload runs only on the positive button; the negative button has no listener
                // and just closes the dialog.
                builder.setPositiveButton("Muat Ulang", ClickHandler(1, reload))
                builder.setNegativeButton("Batal", null)
                builder.setOnDismissListener(DismissHandler(2, uiManager))
                builder.show()
                Unit
            }
            16 -> {
                Toast.makeText(this, "Sinkronisasi token...", Toast.LENGTH_SHORT).show()
                viewModel.refreshToken()
            }
            // A non-null overlay reload yields Unit, so the elvis falls through to the main web
            // view only when there is no overlay.
            17 -> with(webViewManager) { overlayWebView?.reload() ?: webView.reload() }
            18 -> viewModel.currentConfig()
            else -> { examUIManager.setStatusText("AKTIF", "#4CAF50") }
        }
    }
}
