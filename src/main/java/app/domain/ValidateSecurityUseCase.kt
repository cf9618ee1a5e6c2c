package app.domain

import android.content.Context
import android.provider.Settings
import app.settings.ConfigPreferences
import app.sytarel.BlacklistedAppList
import app.sytarel.BlacklistedAppSetScan
import app.sytarel.DeveloperOptionsCheck
import app.sytarel.EmulatorCheck
import app.sytarel.ProxyDetectionCheck
import app.sytarel.RootDetectionCheck
import app.sytarel.VpnDetectionCheck
import app.sytarel.collectViolations
import com.mirerex.exambrowser.data.model.ViolationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * The device security check before the exam (app.sytarel's ViolationCollector is this class).
 * The proctor's overrides are honoured: usb_allowed skips developer options and USB debugging,
 * root_bypassed skips the root check.
 */
class ValidateSecurityUseCase(
    val blacklist: BlacklistedAppList,
    val preferences: ConfigPreferences
) {

    /**
     * Gives the first violation, or null. With [appsOnly] (the splash) only the blacklisted apps
     * (built-in list plus [packages]) are checked; otherwise (Home, before the exam) the whole
     * device: developer options, root, USB debugging, emulator, accessibility services,
     * blacklisted apps, then VPN and proxy.
     */
    suspend fun validateSecurity(context: Context, packages: List<String>, appsOnly: Boolean): ViolationType? =
        withContext(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            val names = BlacklistedAppList.withExtras(blacklist, packages) as LinkedHashSet<String>
            if (appsOnly) {
                checkForbiddenApps(context, names).firstOrNull()
            } else {
                collectViolations(context, names).firstOrNull() ?: checkVpn(context) ?: checkProxy()
            }
        }

    private fun bypassed(key: String): Boolean = preferences.prefs.getBoolean(key, false)

    suspend fun checkDeveloperOptions(context: Context): ViolationType? =
        if (bypassed("usb_allowed")) null else runCheck(DeveloperOptionsCheck(context, null))

    suspend fun checkRootAccess(): ViolationType? =
        if (bypassed("root_bypassed")) null else runCheck(RootDetectionCheck(blacklist, preferences.context, null))

    /** USB debugging alone (adb_enabled); DeveloperOptionsCheck also reads it with developer options. */
    suspend fun checkUsbDebugging(context: Context): ViolationType? =
        if (bypassed("usb_allowed") ||
            Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) != 1
        ) null else ViolationType.DeveloperOptionsDetected

    suspend fun checkEmulator(): ViolationType? = runCheck(EmulatorCheck(2, null))

    suspend fun checkForbiddenApps(context: Context, packageNames: LinkedHashSet<String>): List<ViolationType> =
        runCheck(BlacklistedAppSetScan(context, packageNames, null))

    /** An enabled accessibility service of a blacklisted app (auto-clickers), even when its package is hidden. */
    suspend fun checkAccessibilityServices(context: Context): ViolationType? {
        val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            ?: return null
        val pkg = enabled.split(':').map { it.substringBefore('/').trim() }
            .firstOrNull { it.isNotEmpty() && blacklist.packages.contains(it) } ?: return null
        return ViolationType.BlacklistedAppDetected(pkg)
    }

    suspend fun checkVpn(context: Context): ViolationType? = runCheck(VpnDetectionCheck(context, null))

    suspend fun checkProxy(): ViolationType? = runCheck(ProxyDetectionCheck(2, null))

    /** Runs one of app.sytarel's check bodies (a suspend (CoroutineScope) -> T lambda) here. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> runCheck(check: Any): T =
        coroutineScope { (check as suspend CoroutineScope.() -> T).invoke(this) }
}
