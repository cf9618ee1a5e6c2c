/*
 * Runs the security checks of ValidateSecurityUseCase in parallel and merges their findings into
 * one list.
 */
package app.sytarel

import android.content.Context
import app.domain.ValidateSecurityUseCase
import com.mirerex.exambrowser.data.model.ViolationType
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// All checks run concurrently; their results are gathered in a fixed order.
internal suspend fun ValidateSecurityUseCase.collectViolations(
    context: Context,
    packageNames: LinkedHashSet<String>
): List<ViolationType> = coroutineScope {
    val developerOptions = async { checkDeveloperOptions(context) }
    val rootAccess = async { checkRootAccess() }
    val usbDebugging = async { checkUsbDebugging(context) }
    val emulator = async { checkEmulator() }
    val forbiddenApps = async { checkForbiddenApps(context, packageNames) }
    val accessibilityServices = async { checkAccessibilityServices(context) }
    // Each single check adds at most one entry, and null means nothing was found; forbidden apps
    // come last as a list. A check that throws cancels the others and the failure propagates.
    buildList {
        developerOptions.await()?.let { add(it) }
        rootAccess.await()?.let { add(it) }
        usbDebugging.await()?.let { add(it) }
        emulator.await()?.let { add(it) }
        accessibilityServices.await()?.let { add(it) }
        addAll(forbiddenApps.await())
    }
}
