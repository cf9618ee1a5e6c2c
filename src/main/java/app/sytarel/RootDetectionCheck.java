/*
 * Coroutine body that looks for signs of root access, returning RootDetected at the first sign
 * found or null if there is none. It checks three things in order. First it tests a fixed list of
 * su binary and superuser APK paths. Next it checks whether any of a fixed set of packages is
 * installed. Last it checks whether running su -c id succeeds within 500 ms. Each earlier check
 * returns immediately on a hit, so the process is started only when no file or package matched.
 */
package app.sytarel;

import android.content.Context;
import android.content.pm.PackageManager;

import kotlin.ResultKt;
import kotlin.Unit;

import com.mirerex.exambrowser.data.model.ViolationType;

import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class RootDetectionCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only dereferenced by getClass calls in invokeSuspend, which throw if it is null.
     */
    public final BlacklistedAppList appList;
    public final Context context;

    public RootDetectionCheck(BlacklistedAppList appList, Context context, Continuation continuation) {
        super(2, continuation);
        this.appList = appList;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The new instance keeps the same appList and context. The value argument is not used.
        return new RootDetectionCheck(this.appList, this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RootDetectionCheck) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.appList.getClass();
        String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su", "/su/bin/su"};
        boolean suWorks = false;
        int index = 0;
        // Checks su binaries first, then root manager packages, then tries to run su
        while (true) {
            // index walks suPaths. Once every path is missing, control moves to the package and
            // process checks and always returns from there.
            if (index >= suPaths.length) {
                this.appList.getClass();
                Set<String> rootPackages = SetsKt.setOf(new String[]{"com.noshufou.android.su", "eu.chainfire.supersu",
                        "com.koushikdutta.superuser", "com.topjohnwu.magisk", "io.github.vvb2060.magisk",
                        "com.kingroot.kinguser"});
                PackageManager packageManager = this.context.getPackageManager();
                for (String packageName : rootPackages) {
                    try {
                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed, so reaching the return means the package was found. A
                        // not-found package just moves on to the next name.
                        packageManager.getPackageInfo(packageName, 0);
                        return ViolationType.RootDetected.INSTANCE;
                    } catch (PackageManager.NameNotFoundException unused) {
                    }
                }
                this.appList.getClass();
                try {
                    Process suProcess = Runtime.getRuntime().exec(new String[]{"su", "-c", "id"});
                    // Root counts only if su exits within 500 ms with status 0. The && skips
                    // exitValue on a process that is still running, where it would throw. A
                    // timeout, a nonzero status, or an exec exception such as no su on the path
                    // leaves suWorks false.
                    suWorks = suProcess.waitFor(500L, TimeUnit.MILLISECONDS) && suProcess.exitValue() == 0;
                    // Ends the process if it was still running after the timeout.
                    suProcess.destroy();
                } catch (Exception unused) {
                }
                return suWorks ? ViolationType.RootDetected.INSTANCE : null;
            } else if (new File(suPaths[index]).exists()) {
                return ViolationType.RootDetected.INSTANCE;
            } else {
                index++;
            }
        }
    }
}
