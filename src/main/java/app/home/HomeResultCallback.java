package app.home;

import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import app.exam.handlers.SetupTaskContinuation;

import com.mirerex.exambrowser.ui.home.HomeActivity;

import f7.e0_2;

import java.util.Collection;

import kotlinx.coroutines.CoroutineDispatcher;
import java.util.Iterator;
import java.util.Map;

/**
 * One class serves several result callbacks, chosen by kind. The scan failure path builds it with
 * kind 1; onFailure ignores kind.
 */
public final class HomeResultCallback implements d.b_2, u3.f_2 {
    public final int kind;
    public final HomeActivity activity;

    public HomeResultCallback(HomeActivity HomeActivity, int i) {
        this.kind = i;
        this.activity = HomeActivity;
    }

    @Override // u3.f_2
    public void onFailure(Exception exc) {
        int flag = HomeActivity.DEFAULT_FLAG;
        HomeActivity HomeActivity = this.activity;
        // Covers both a failed and a cancelled scan; exc.getMessage() may be null and then shows
        // as "null".
        Toast.makeText(HomeActivity, "Gagal/Batal Scan QR: " + exc.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override // d.b_2
    public void onActivityResult(Object obj) {
        int i = kind;
        HomeActivity HomeActivity = this.activity;
        switch (i) {
            case 0: {
                ActivityResult result = (ActivityResult) obj;
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("result", result);
                // The score is read only on a match with -1.
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    // Score 100 is used both when there is no intent and when the intent lacks
                    // "integrity_score".
                    int intExtra = intent != null ? intent.getIntExtra("integrity_score", 100) : 100;
                    HomeActivity.updateProgress(intExtra);
                }
                // Setup continues whatever the result was, including when no score was read.
                HomeViewModel viewModel = HomeActivity.getViewModel();
                viewModel.getClass();
                f7.v_2.o(ViewModelKt.getViewModelScope(viewModel), null, new SetupTaskContinuation(viewModel, null, 3), 3);
                return;
            }
            case 2: {
                Map map = (Map) obj;
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("this$0", HomeActivity);
                w6.i.e("results", map);
                Collection values = map.values();
                // A null or empty result map counts as granted, so a request for nothing still
                // proceeds.
                boolean noResults = values == null || values.isEmpty();
                if (noResults) {
                    HomeActivity.onPermissionsGranted();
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
                    HomeActivity.onPermissionsGranted();
                    return;
                } else {
                    HomeActivity.showPermissionDeniedDialog();
                    return;
                }
            }
            case 3: {
                ActivityResult result = (ActivityResult) obj;
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("this$0", HomeActivity);
                w6.i.e("it", result);
                // The returned result is not used. The current overlay permission alone decides
                // between the denied dialog and the next step.
                if (!Settings.canDrawOverlays(HomeActivity)) {
                    HomeActivity.showPermissionDeniedDialog();
                    return;
                } else {
                    HomeActivity.requireDndThenStart();
                    return;
                }
            }
            default: {
                ActivityResult result = (ActivityResult) obj;
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("it", result);
                LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(HomeActivity);
                CoroutineDispatcher dispatcher = e0_2.a;
                f7.v_2.o(lifecycleScope, k7.n_2.a, new HomeStartupCheck(HomeActivity, null, 0), 2);
                return;
            }
        }
    }
}
