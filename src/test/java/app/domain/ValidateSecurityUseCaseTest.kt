/*
 * Robolectric test of the device check run by ValidateSecurityUseCase, reached through the app
 * container's securityValidator. A single test adds signals to an initially clean device and
 * asserts the reported violation after each one. It then covers the apps-only mode and the
 * proctor's session overrides. firstViolation supplies the validator's other two inputs: the
 * config's package list and the apps-only flag.
 */
package app.domain

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import com.mirerex.exambrowser.ExamBrowserApp
import com.mirerex.exambrowser.data.model.ViolationType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkCapabilities

/** ValidateSecurityUseCase: the first violation of the device check, in the checks' order. */
@RunWith(RobolectricTestRunner::class)
class ValidateSecurityUseCaseTest {
    private val app = RuntimeEnvironment.getApplication() as ExamBrowserApp
    private val validator = app.container.securityValidator
    private val resolver = app.contentResolver

    /**
     * System properties persist in the JVM between tests, so the proxy host is cleared after each
     * one.
     */
    @After fun clearProxy() { System.clearProperty("http.proxyHost") }

    /**
     * Registers a package with the shadow package manager so that the validator's installed-app
     * lookups see it.
     */
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg }
    })

    /**
     * validateSecurity suspends, so it runs blocking. The default entry has surrounding spaces,
     * yet it matches the installed com.example.cheatnotes, so entries are trimmed.
     */
    private fun firstViolation(configList: List<String> = listOf(" com.example.cheatnotes "), appsOnly: Boolean = false) =
        runBlocking { validator.validateSecurity(app, configList, appsOnly) }

    @Test
    fun firstViolationFollowsTheOrderOfTheChecks() {
        // a clean device (Robolectric's, no su on the PATH)
        assertEquals(null, firstViolation())

        // each signal added here comes before all the ones added earlier
        System.setProperty("http.proxyHost", "127.0.0.1")
        assertEquals(ViolationType.ProxyDetected, firstViolation())

        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val vpn = ShadowNetworkCapabilities.newInstance()
        // The active network's capabilities gain the VPN transport, which is what the VPN check
        // reacts to here.
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, vpn)
        assertEquals(ViolationType.VpnDetected, firstViolation())

        // an app only the config names counts only when the config's list is passed
        install("com.example.cheatnotes")
        // With an empty list the installed app is not flagged, so the VPN stays first.
        assertEquals(ViolationType.VpnDetected, firstViolation(emptyList()))
        assertEquals(ViolationType.BlacklistedAppDetected("com.example.cheatnotes"), firstViolation())

        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "com.franco.autoclicker/com.franco.autoclicker.ClickService")
        // An enabled accessibility service is reported by the package part of its component name,
        // and it ranks above an app from the config's list.
        assertEquals(ViolationType.BlacklistedAppDetected("com.franco.autoclicker"), firstViolation())

        ShadowBuild.setFingerprint("generic/sdk_phone/generic:14/UE1A/1:userdebug/test-keys")
        assertEquals(ViolationType.EmulatorDetected, firstViolation())

        install("com.topjohnwu.magisk")
        assertEquals(ViolationType.RootDetected, firstViolation())

        // ADB enabled is reported as DeveloperOptionsDetected and outranks every earlier signal.
        Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 1)
        assertEquals(ViolationType.DeveloperOptionsDetected, firstViolation())

        // the splash's check (appsOnly) looks at the installed apps alone
        assertEquals(ViolationType.BlacklistedAppDetected("com.example.cheatnotes"), firstViolation(appsOnly = true))
        // With an empty list in apps-only mode nothing is reported: not the installed root app's
        // package, not the accessibility service, and no device signal.
        assertEquals(null, firstViolation(emptyList(), appsOnly = true))

        // the proctor's overrides: usb_allowed skips USB debugging and developer options, root_bypassed the root check
        val prefs = app.container.getSessionStore().prefs
        Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        prefs.edit().putBoolean("usb_allowed", true).commit()
        assertEquals(ViolationType.RootDetected, firstViolation())
        prefs.edit().putBoolean("root_bypassed", true).commit()
        // With both overrides on, the emulator fingerprint is reported first, keeping the rank
        // order seen earlier.
        assertEquals(ViolationType.EmulatorDetected, firstViolation())
    }
}
