/*
 * Drives Home's start-exam path through its gates. Confirming the start first asks for the runtime
 * permissions the school's config calls for: location when geofence_radius is above zero, camera
 * and microphone when ai_mode is above zero. It then needs the overlay permission and
 * Do-Not-Disturb access, and refuses a device with a blacklisted package; only then does it start
 * ExamActivity with a fresh launch token. A refusal shows the denied dialog, whose positive button
 * runs the start again. The rescue code opens an override menu whose manual URL launches the exam
 * on that URL.
 */
package com.mirerex.exambrowser.ui.home

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.mirerex.exambrowser.mcode.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class HomeStartExamTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = startHomeServer()
        @AfterClass @JvmStatic fun stopServer() = StubConfigServer.stop()

        /**
         * These are phrases from the overlay and DND prompts plus the full denied message;
         * waitForDialog matches part of a message, so the first two need not be whole.
         */
        const val OVERLAY = "izin tampil di atas aplikasi lain"
        const val DND = "akses Jangan Ganggu"
        const val DENIED = "Ujian tidak dapat dimulai tanpa izin yang diminta."
    }

    /** The user taps "Mulai Sesi Ujian", then MULAI UJIAN in the confirm dialog. */
    private fun confirmStart(home: HomeActivity) {
        home.binding.btnStartExam.performClick()
        // The confirm text is checked before clicking, so a different dialog in its place fails
        // here rather than later.
        assertTrue(dialogMessage()!!.startsWith("Sistem akan mengunci seluruh fungsi perangkat."))
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("MULAI UJIAN", confirm.getButton(Dialog.BUTTON_POSITIVE).text.toString())
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun startsTheExamThroughChecksAndPermissionsAndGetsItsScoreBack() {
        // For this school the first gate met is the overlay.
        val home = startAppAt("sch-smp-harapan")
        confirmStart(home)

        // overlay: the user opens the settings and comes back without allowing it
        waitForDialog(OVERLAY)
        clickDialogButton(Dialog.BUTTON_POSITIVE)
        val overlaySettings = nextStarted(home, "the overlay settings")
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlaySettings.action)
        // The settings page is opened for this app's own package.
        assertEquals("package:" + home.packageName, overlaySettings.dataString)
        // Home goes by the permission itself, not the result code: the permission is still off, so
        // the denied dialog follows.
        shadowOf(home).receiveResult(overlaySettings, Activity.RESULT_CANCELED, null)
        waitForDialog(DENIED)

        // COBA LAGI runs the start again; this time the user allows the overlay
        clickDialogButton(Dialog.BUTTON_POSITIVE)
        waitForDialog(OVERLAY)
        clickDialogButton(Dialog.BUTTON_POSITIVE)
        val again = nextStarted(home, "the overlay settings again")
        // The permission is allowed before the result is delivered, so the recheck on return
        // passes even though the result is canceled.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(home).receiveResult(again, Activity.RESULT_CANCELED, null)

        // Do-Not-Disturb access, granted in its settings page
        waitForDialog(DND)
        clickDialogButton(Dialog.BUTTON_POSITIVE)
        val dndSettings = nextStarted(home, "the DND settings")
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, dndSettings.action)
        // As with the overlay, access is granted before the result arrives, so the recheck sees
        // it.
        shadowOf(home.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        shadowOf(home).receiveResult(dndSettings, Activity.RESULT_CANCELED, null)

        // the checks run again and the exam opens with a fresh token
        val exam = nextStarted(home, "the exam")
        assertExamWithFreshToken(exam)
        // A normal start carries no URL override.
        assertNull(exam.getStringExtra("extra_url_override"))
        // After the launch the start button is usable again.
        assertTrue(home.binding.btnStartExam.isEnabled)

        // the exam ends: its integrity score comes back to Home
        shadowOf(home).receiveResult(exam, Activity.RESULT_OK, Intent().putExtra("integrity_score", 73))
        // The shown score comes from the result's integrity_score extra, here 73.
        idleUntil("the score") { home.binding.progressBar.progress == 73 }
        assertEquals("Integritas 73%", home.binding.accentText.text.toString())
    }

    @Test
    fun blockedDeviceShowsTheViolationAndStaysHome() {
        // sch-home lists com.example.cheatnotes among its blacklisted packages.
        val home = startAppAt("sch-home")
        // the student installs an app the school's config forbids
        shadowOf(home.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.cheatnotes"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.cheatnotes" }
        })
        // Overlay and DND are allowed so that the start reaches the device check instead of
        // stopping at a permission prompt.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(home.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        confirmStart(home)
        waitForDialog("Tidak dapat memulai ujian")
        assertTrue(dialogMessage(), dialogMessage()!!.contains("Aplikasi terlarang terbuka: com.example.cheatnotes"))
        // No activity was started; the blocked device stays on Home with the button enabled.
        assertNull(shadowOf(home).nextStartedActivity)
        assertTrue(home.binding.btnStartExam.isEnabled)
    }

    @Test
    fun rescueCodeOpensTheOverrideMenuWhoseManualUrlOpensTheExam() {
        val home = startAppAt("sch-home")
        home.binding.btnRescue.performClick()
        val rescue = ShadowDialog.getLatestDialog()
        val code = rescue.findViewById<EditText>(R.id.etRescueCode)!!
        // A wrong code keeps the dialog open and puts an error on the field.
        code.setText("R3SCUE-XXXX")
        rescue.findViewById<View>(R.id.btnConfirmRescue)!!.performClick()
        assertTrue(rescue.isShowing)
        assertEquals("Code salah", code.error?.toString())

        // This is the rescue code set for sch-home in startHomeServer.
        code.setText("R3SCUE-HOME")
        rescue.findViewById<View>(R.id.btnConfirmRescue)!!.performClick()
        assertFalse(rescue.isShowing)
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(menu.isShowing)
        // The menu has eight entries, and index 6 is the manual URL entry.
        assertEquals(8, menu.listView.adapter.count)
        assertEquals("Input URL Manual", menu.listView.adapter.getItem(6).toString())

        // The click opens the URL dialog, which becomes the latest dialog.
        menu.listView.performItemClick(null, 6, 6L)
        val urlDialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The spaces around the URL must be trimmed before it reaches the exam intent.
        findEditText(urlDialog.window!!.decorView)!!.setText("  https://manual.example/ujian ")
        clickDialogButton(Dialog.BUTTON_POSITIVE)
        val exam = nextStarted(home, "the exam on the typed URL")
        assertExamWithFreshToken(exam)
        assertEquals("https://manual.example/ujian", exam.getStringExtra("extra_url_override"))
    }

    @Test
    fun permissionPlanFollowsTheConfig() {
        // geofence_radius > 0 (SMAN 1): location, fine and coarse; refusing shows the denied dialog
        val geo = openHome(school = "sch-sman1-contoh") { it.geofenceRadius > 0 }
        // The predicate makes the start wait until a config with geofence_radius above zero is
        // loaded.
        confirmStart(geo)
        idleUntil("the location request") { shadowOf(geo).lastRequestedPermission != null }
        val asked = shadowOf(geo).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            asked.requestedPermissions.toList())
        // The result is delivered directly, as if the user had refused both permissions.
        geo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        waitForDialog(DENIED)

        // ai_mode > 0: camera and microphone
        val ai = openHome(school = "sch-ai") { it.aiMode == 1 }
        confirmStart(ai)
        idleUntil("the camera request") { shadowOf(ai).lastRequestedPermission != null }
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            shadowOf(ai).lastRequestedPermission.requestedPermissions.toList())

        // granted already: no prompt, straight on to the overlay gate
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // No school is given, so Home stays on sch-ai from the step before.
        val granted = openHome { it.aiMode == 1 }
        confirmStart(granted)
        waitForDialog(OVERLAY)
        // A new activity that made no request shows that permissions already held are not asked
        // for again.
        assertNull(shadowOf(granted).lastRequestedPermission)
    }

    /**
     * Searches the view tree depth-first and returns the first EditText it finds, or null.
     */
    private fun findEditText(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findEditText(v.getChildAt(it)) }
        else -> null
    }
}
