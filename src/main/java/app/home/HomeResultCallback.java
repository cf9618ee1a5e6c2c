package app.home;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import app.exam.handlers.SetupTaskContinuation;

import com.mirerex.exambrowser.ui.home.HomeActivity;

import java.util.Collection;

import java.util.Iterator;
import java.util.Map;

/**
 * One class serves several result callbacks, chosen by kind. The scan failure path builds it with
 * kind 1; onFailure ignores kind.
 */
public final class HomeResultCallback implements d.b_2, u3.f_2 {
    public final int kind;
    public final HomeActivity activity;

    public HomeResultCallback(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // u3.f_2
    public void onFailure(Exception exc) {
        HomeActivity activity = this.activity;
        // Covers both a failed and a cancelled scan; exc.getMessage() may be null and then shows
        // as "null".
        Toast.makeText(activity, "Gagal/Batal Scan QR: " + exc.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override // d.b_2
    public void onActivityResult(Object output) {
        HomeActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                ActivityResult result = (ActivityResult) output;
                w6.i.e("result", result);
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    // Score 100 is used both when there is no intent and when the intent lacks
                    // "integrity_score".
                    int score = intent != null ? intent.getIntExtra("integrity_score", 100) : 100;
                    activity.updateProgress(score);
                }
                // Setup continues whatever the result was, including when no score was read.
                HomeViewModel viewModel = activity.getViewModel();
                viewModel.getClass();
                f7.v_2.o(ViewModelKt.getViewModelScope(viewModel), null, new SetupTaskContinuation(viewModel, null, 3), 3);
                return;
            }
            case 2: {
                Map map = (Map) output;
                w6.i.e("this$0", activity);
                w6.i.e("results", map);
                Collection values = map.values();
                // A null or empty result map counts as granted, so a request for nothing still
                // proceeds.
                boolean noResults = values == null || values.isEmpty();
                if (noResults) {
                    activity.onPermissionsGranted();
                    return;
                }
                // Proceed only when every requested permission was granted.
                Iterator it = values.iterator();
                // Becomes true only if the loop runs out without seeing false; the first false
                // stops the loop.
                boolean allGranted = false;
                while (true) {
                    if (!it.hasNext()) {
                        allGranted = true;
                        break;
                    } else if (!((Boolean) it.next()).booleanValue()) {
                        break;
                    }
                }
                if (allGranted) {
                    activity.onPermissionsGranted();
                    return;
                } else {
                    activity.showPermissionDeniedDialog();
                    return;
                }
            }
            case 3: {
                ActivityResult result = (ActivityResult) output;
                w6.i.e("this$0", activity);
                w6.i.e("it", result);
                // The returned result is not used. The current overlay permission alone decides
                // between the denied dialog and the next step.
                if (!Settings.canDrawOverlays(activity)) {
                    activity.showPermissionDeniedDialog();
                    return;
                } else {
                    activity.requireDndThenStart();
                    return;
                }
            }
            default: {
                ActivityResult result = (ActivityResult) output;
                w6.i.e("it", result);
                LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
                f7.v_2.o(lifecycleScope, k7.n_2.a, new HomeStartupCheck(activity, null, 0), 2);
                return;
            }
        }
    }
}
