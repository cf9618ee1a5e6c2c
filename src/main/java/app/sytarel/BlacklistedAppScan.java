/*
 * Compares the combined blacklist with the packages installed on the device and returns one
 * BlacklistedAppDetected violation per match. It is a coroutine body with no suspension point:
 * invoke makes a fresh copy through create and runs invokeSuspend straight through, so the caller
 * gets the finished list back at once. The installed names are first collected into a set, and
 * then the blacklist is walked, so results follow the blacklist's iteration order. An exception
 * thrown while reading or matching packages gives an empty list instead of an error.
 */
package app.sytarel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mirerex.exambrowser.data.model.ViolationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class BlacklistedAppScan extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Value handed to create; it is stored but never read by invokeSuspend.
     */
    public Object scope;
    public final BlacklistedAppList appList;
    public final List extraPackages;
    public final Context context;

    public BlacklistedAppScan(BlacklistedAppList appList, List extraPackages, Context context, Continuation completion) {
        // Arity 2 matches the Function2 shape (scope, continuation) used by invoke.
        super(2, completion);
        this.appList = appList;
        this.extraPackages = extraPackages;
        this.context = context;
    }

    /** The shape BlacklistLoader builds: no coroutine around it, run with invoke(). */
    public BlacklistedAppScan(BlacklistedAppList appList, List extraPackages, Context context) {
        this(appList, extraPackages, context, null);
    }

    /** Runs the scan at once; it never suspends, so the result is the list of violations. */
    public final Object invoke() {
        return invoke(null, null);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each run gets its own instance carrying the same list, extras and context, so
        // continuation state is never shared between runs.
        BlacklistedAppScan blacklistedAppScan = new BlacklistedAppScan(this.appList, this.extraPackages, this.context, completion);
        blacklistedAppScan.scope = value;
        return blacklistedAppScan;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BlacklistedAppScan) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows only if resumed with a failure; invoke always passes Unit, so this returns
        // normally.
        ResultKt.throwOnFailure(result);
        // Built outside the try, so a failure in withExtras (for example a non-String extra)
        // propagates to the caller instead of becoming an empty list.
        Iterable blacklist = BlacklistedAppList.withExtras(this.appList, this.extraPackages);
        Context context = this.context;
        Object detected;
        try {
            PackageManager packageManager = context.getPackageManager();
            int index = 0;
            // Flag 0 asks for no extra PackageInfo detail, because only packageName is used. On
            // Android 11 and later the list holds only packages visible to this app.
            Iterable installedPackages = packageManager.getInstalledPackages(0);
            Intrinsics.checkNotNullExpressionValue(installedPackages, "getInstalledPackages(...)");
            ArrayList installedNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(installedPackages, 10));
            for (PackageInfo info : (Iterable<PackageInfo>) installedPackages) {
                installedNames.add(info.packageName);
            }
            // A set makes each blacklist lookup a hash check and collapses duplicate names.
            Set installed = CollectionsKt.toSet(installedNames);
            ArrayList matches = new ArrayList<>();
            for (Object name : blacklist) {
                if (installed.contains((String) name)) {
                    matches.add(name);
                }
            }
            ArrayList violations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matches, 10));
            // detected points at the list before it is filled, so the value returned is this same
            // list after the loop completes.
            detected = violations;
            int size = matches.size();
            while (index < size) {
                Object name = matches.get(index);
                index++;
                String packageName = (String) name;
                violations.add(new ViolationType.BlacklistedAppDetected(packageName));
            }
        } catch (Throwable error) {
            // Any failure, including from the package manager, ends in an empty list being returned
            // instead of violations.
            detected = ResultKt.createFailure(error);
        }
        // Example: with co.brainly and com.twoyi installed, the result is two
        // BlacklistedAppDetected entries. A failure recorded in the catch becomes an empty list.
        return detected instanceof kotlin.Result.Failure ? CollectionsKt.emptyList() : detected;
    }
}
