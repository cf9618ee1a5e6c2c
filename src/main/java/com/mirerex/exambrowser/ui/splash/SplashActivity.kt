/*
 * Runs the launch screen. The view model is built from the app container's config use case and
 * security validator. onCreate builds the four checklist rows, then starts two lifecycle-bound
 * coroutines: one loads the config from the intent and the other collects the results. The
 * collector drives markStepActive, markStepDone, updateProgress and openHome, which all read the
 * shared binding and steps.
 */
package com.mirerex.exambrowser.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.config.ConfigViewModel
import app.config.LoadConfigLambda
import app.config.SplashLifecycleLambda
import app.config.SplashStoreProvider
import app.config.SplashViewModelFactory
import app.config.StepViews
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.databinding.ActivitySplashBinding
import com.mirerex.exambrowser.ui.home.HomeActivity
import kotlinx.coroutines.launch

/**
 * The launch screen. LoadConfigLambda loads and gates the school's config into the view model's
 * configFlow; SplashLifecycleLambda collects it while started, and UiStateCollector's splash kind
 * shows the four-step checklist (server, config, security, AI) and routes on each state.
 */
class SplashActivity : AppCompatActivity() {

    lateinit var binding: ActivitySplashBinding

    /** The splash view model, built from the container's use cases (the `by viewModels` shape). */
    val viewModel: ConfigViewModel by ViewModelLazy(
        ConfigViewModel::class,
        { SplashStoreProvider(this, 0).invoke() as ViewModelStore },
        {
            val container = (application as ExamBrowserApp).container
            SplashViewModelFactory(container.observeConfigUseCase, container.securityValidator)
        },
        { SplashStoreProvider(this, 1).invoke() as CreationExtras }
    )

    /** The checklist rows: 0 server, 1 config, 2 security, 3 AI. */
    private lateinit var steps: List<StepViews>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Built before the coroutines start, because the step helpers index this list and would
        // throw if it were still unset.
        steps = listOf(
            StepViews(binding.stepAuthIcon, binding.stepAuthCheckText, binding.stepAuthProgress, binding.stepAuthText),
            StepViews(binding.stepConfigIcon, binding.stepConfigCheckText, binding.stepConfigProgress, binding.stepConfigText),
            StepViews(binding.stepSecurityIcon, binding.stepSecurityCheckText, binding.stepSecurityProgress, binding.stepSecurityText),
            StepViews(binding.stepAiIcon, binding.stepAiCheckText, binding.stepAiProgress, binding.stepAiText)
        )
        // An mcexam:// link or a config file arrives as the intent's data; keep_offline lets the
        // saved offline config be used.
        val keepOffline = intent.getBooleanExtra("keep_offline", false)
        // intent.data is null on a plain launch.
        lifecycleScope.launch(block = LoadConfigLambda(viewModel, this, intent.data, keepOffline))
        // Both coroutines run on lifecycleScope and end when the activity is destroyed.
        lifecycleScope.launch(block = SplashLifecycleLambda(this))
    }

    /** Sets the overall progress bar, its percentage and the status line. */
    fun updateProgress(percent: Int, status: String) {
        binding.progressBar.progress = percent
        // For example, 40 shows "40%" next to the bar.
        binding.progressText.text = "$percent%"
        binding.statusText.text = status
    }

    /** The config is ready (and saved): Home takes over. */
    fun openHome() {
        // Returns once finishing, so a repeated call cannot open Home twice.
        if (isFinishing) return
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    companion object {
        /** Shows the step as running and puts its label and percentage in the status line. */
        @JvmStatic
        fun markStepActive(activity: SplashActivity, step: Int, label: String, percent: Int) {
            // step must be 0 to 3; any other index throws.
            val row = activity.steps[step]
            row.spinner.visibility = View.VISIBLE
            row.check.visibility = View.GONE
            row.label.alpha = 1f
            // The percentage and label update the shared bar and status line, not just this row.
            activity.updateProgress(percent, label)
        }

        /** Shows the step as done: the spinner gives way to the check mark. */
        @JvmStatic
        fun markStepDone(activity: SplashActivity, step: Int) {
            val row = activity.steps[step]
            row.spinner.visibility = View.GONE
            row.check.visibility = View.VISIBLE
            // The progress bar is left as it is; only the row changes.
            row.label.alpha = 1f
        }
    }
}
