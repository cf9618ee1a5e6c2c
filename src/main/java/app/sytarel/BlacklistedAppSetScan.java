/*
 * Coroutine body that reads the installed package names, keeps the blacklist entries found among
 * them and wraps each one in a BlacklistedAppDetected violation. invoke clones the lambda through
 * create with the captured context and blacklist, so every start runs on a fresh instance, and
 * then calls invokeSuspend once. The body never suspends, so the list is returned directly.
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
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Returns a violation for every blacklisted package that is installed; an empty list on failure. */
public final class BlacklistedAppSetScan extends SuspendLambda implements Function2<Object, Object, Object> {
        public final Context context;
        public final LinkedHashSet<String> blacklist;

        /**
         * The 2 is the arity, matching the scope and completion arguments that invoke takes.
         */
        public BlacklistedAppSetScan(Context context, LinkedHashSet<String> blacklist, Continuation continuation) {
            super(2, continuation);
            this.context = context;
            this.blacklist = blacklist;
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            // A fresh instance per start keeps one run's scope out of another; context and
            // blacklist are handed over as the same references.
            BlacklistedAppSetScan scan = new BlacklistedAppSetScan(context, blacklist, completion);
            scan.scope = value;
            return scan;
        }

        public Object scope;

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((BlacklistedAppSetScan) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            // Rethrows when resumed with a failed result; invoke always passes Unit, so on that
            // path the check passes.
            ResultKt.throwOnFailure($result);
            Object outcome;
            try {
                PackageManager packageManager = context.getPackageManager();
                // On Android 11 and later the list holds only packages visible to this app under
                // package visibility rules.
                Iterable<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
                // collectionSizeOrDefault gives the exact size when the Iterable is a Collection,
                // else 10, as the starting capacity.
                ArrayList<String> packageNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(installedPackages, 10));
                for (PackageInfo info : installedPackages) {
                    packageNames.add(info.packageName);
                }
                // A set turns each blacklist lookup into a membership test instead of a scan over
                // every installed package.
                Set<String> installed = CollectionsKt.toSet(packageNames);
                ArrayList<String> detected = new ArrayList<>();
                // Iterating the blacklist keeps its insertion order in the results, and each
                // package can appear at most once.
                for (String packageName : blacklist) {
                    // Example: blacklist [b, a, x] with a, b and c installed gives detected [b, a]
                    // and two violations in that order; an empty blacklist or no match gives an
                    // empty list.
                    if (installed.contains(packageName)) {
                        detected.add(packageName);
                    }
                }
                ArrayList<ViolationType.BlacklistedAppDetected> violations =
                        new ArrayList<>(CollectionsKt.collectionSizeOrDefault(detected, 10));
                // outcome refers to the list before it is filled; the loop below adds to that same
                // object.
                outcome = violations;
                for (String packageName : detected) {
                    violations.add(new ViolationType.BlacklistedAppDetected(packageName));
                }
            } catch (Throwable error) {
                // Wrapping the Throwable in a Result failure is what lets the return below tell a
                // failed scan from a list.
                outcome = ResultKt.createFailure(error);
            }
            // Any Throwable from the scan ends here as an empty list instead of a list of violations.
            return outcome instanceof kotlin.Result.Failure ? CollectionsKt.emptyList() : outcome;
        }
    }
