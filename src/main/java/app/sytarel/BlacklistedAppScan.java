package app.sytarel;

import kotlin.coroutines.Continuation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mirerex.exambrowser.data.model.ViolationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Returns one BlacklistedAppDetected per listed package found installed, in list order.
 */
public final class BlacklistedAppScan extends o6.i implements v6.p_2 {
    public Object scope;
    public final BlacklistedAppList appList;
    public final List extraPackages;
    public final Context context;

    public BlacklistedAppScan(BlacklistedAppList appList, List extraPackages, Context context, Continuation completion) {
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
        BlacklistedAppScan blacklistedAppScan = new BlacklistedAppScan(this.appList, this.extraPackages, this.context, completion);
        blacklistedAppScan.scope = value;
        return blacklistedAppScan;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BlacklistedAppScan) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(i6.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        o3.m0_2.b(result);
        // The listed packages are the built-in set plus the given extra names.
        Iterable blacklist = BlacklistedAppList.withExtras(this.appList, this.extraPackages);
        Context context = this.context;
        Object detected;
        try {
            PackageManager packageManager = context.getPackageManager();
            int index = 0;
            Iterable installedPackages = packageManager.getInstalledPackages(0);
            w6.i.d("getInstalledPackages(...)", installedPackages);
            ArrayList installedNames = new ArrayList<>(j6.k_2.e(installedPackages));
            for (PackageInfo info : (Iterable<PackageInfo>) installedPackages) {
                installedNames.add(info.packageName);
            }
            // Uses a set so each listed name is checked with one lookup.
            Set installed = j6.i.t(installedNames);
            ArrayList matches = new ArrayList<>();
            for (Object name : blacklist) {
                // Names match only on exact equality, not by prefix.
                if (installed.contains((String) name)) {
                    matches.add(name);
                }
            }
            ArrayList violations = new ArrayList<>(j6.k_2.e(matches));
            detected = violations;
            // An empty match list gives an empty violations list, not an error.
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
            detected = o3.m0_2.a(error);
        }
        return detected instanceof kotlin.Result.Failure ? j6.q_2.b : detected;
    }
}
