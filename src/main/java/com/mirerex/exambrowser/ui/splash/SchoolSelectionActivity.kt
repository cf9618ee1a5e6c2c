/*
 * Lets the user choose how to reach a school, then leaves either for the splash or straight for an
 * exam. The three button listeners call back into setLoading, openSplash, connectToServer or
 * showConnectionError. setLoading holds the buttons while work runs. connectToServer checks the
 * device off the main thread, then saves an offline config and starts ExamActivity.
 */
package com.mirerex.exambrowser.ui.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.config.SchoolSelectionClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.data.model.AppConfig
import com.mirerex.exambrowser.databinding.ActivitySchoolSelectionBinding
import com.mirerex.exambrowser.mcode.R
import com.mirerex.exambrowser.ui.exam.ExamActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shown when no school is chosen. Three ways in (SchoolSelectionClickListener): scan the school's
 * QR code, type the school code, or type the address of the school's CBT server.
 */
class SchoolSelectionActivity : AppCompatActivity() {

    lateinit var binding: ActivitySchoolSelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySchoolSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The kind number given to the shared listener picks which of the three ways in the button
        // starts.
        binding.cardScanQr.setOnClickListener(SchoolSelectionClickListener(this, 0))
        binding.btnStartDirectExam.setOnClickListener(SchoolSelectionClickListener(this, 1))
        binding.btnSaaSOption.setOnClickListener(SchoolSelectionClickListener(this, 2))
    }

    /** Shows the spinner and holds the three ways in while a lookup or check runs. */
    fun setLoading(loading: Boolean) {
        // Disabling the buttons keeps a second tap from starting a parallel lookup while one is
        // running.
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.cardScanQr.isEnabled = !loading
        binding.btnSaaSOption.isEnabled = !loading
        binding.btnStartDirectExam.isEnabled = !loading
    }

    /** Restarts the splash, which loads the chosen school's config (or the given config link). */
    fun openSplash(keepOffline: Boolean, uri: Uri?) {
        val intent = Intent(this, SplashActivity::class.java)
        // The uri may be null; the splash then works from the chosen school alone.
        intent.data = uri
        intent.putExtra("keep_offline", keepOffline)
        // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return here or to anything
        // opened before.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Opens the exam on a CBT server address, the way Home starts an exam: the device check Home
     * runs before an exam, then ExamActivity with a fresh launch token and the address as the
     * exam URL. The address is kept as an offline config (as a scanned config is kept), so the
     * exam session has a config to run under.
     */
    fun connectToServer(url: String) {
        // A bare host or IP ("192.168.1.10/cbt") is taken as http.
        val address = if (url.startsWith("http://", true) || url.startsWith("https://", true)) url else "http://$url"
        // Every field but the exam URL keeps its default, so the blacklist checked below is the
        // default one.
        val config = AppConfig(examUrl = address)
        val container = (application as ExamBrowserApp).container
        setLoading(true)
        // Runs on lifecycleScope: closing the screen during the check cancels it, and then nothing
        // is saved or started.
        lifecycleScope.launch {
            // The validator runs on the IO pool, and its null result means no violation; anything
            // else is printed in the dialog.
            val violation = withContext(Dispatchers.IO) {
                container.securityValidator.validateSecurity(applicationContext, config.blacklistedPackages, false)
            }
            // Cleared before either branch, so the buttons work again after both a failure and a
            // start.
            setLoading(false)
            if (violation != null) {
                MaterialAlertDialogBuilder(this@SchoolSelectionActivity)
                    .setIcon(R.drawable.ic_warning)
                    .setTitle("Keamanan Terdeteksi")
                    .setMessage("Tidak dapat memulai ujian:\n\n$violation\n\nHubungi pengawas atau perbaiki masalah terlebih dahulu.")
                    .setCancelable(false)
                    .setPositiveButton("OK", null)
                    .show()
                // A failed check saves nothing and starts no exam.
                return@launch
            }
            val store = container.getSessionStore()
            // Offline mode and the cached config are saved before the exam starts, so its session
            // finds them.
            store.setOfflineMode(true)
            store.cacheConfig(config)
            val examIntent = Intent(this@SchoolSelectionActivity, ExamActivity::class.java)
            examIntent.putExtra("extra_launch_token", "MC_SOVEREIGN_" + SystemClock.elapsedRealtime() + "_SECURE")
            examIntent.putExtra("extra_camera_broken", store.prefs.getBoolean("camera_broken", false))
            // The typed address travels both as the override and in the cached config.
            examIntent.putExtra("extra_url_override", address)
            // This activity is not finished, so it stays beneath the exam in the task.
            startActivity(examIntent)
        }
    }

    companion object {
        /** Shows why the school could not be reached (server message or connection failure). */
        @JvmStatic
        fun showConnectionError(activity: SchoolSelectionActivity, message: String) {
            // A result can arrive after the activity has begun closing, and a dialog on it then
            // would fail; such a result is dropped.
            if (activity.isFinishing) return
            MaterialAlertDialogBuilder(activity)
                .setTitle("Gagal Terhubung")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show()
        }
    }
}
