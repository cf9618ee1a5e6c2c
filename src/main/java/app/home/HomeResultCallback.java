/*
 * Receives results from the home screen's activity launchers and failures from the QR scanner,
 * with kind deciding how the result object is read. Kind 0 handles a launched activity that may
 * report an integrity score. Kind 2 handles a permission request map, and kind 3 the return from
 * overlay settings. Any other kind, including 1, reruns the startup check. onFailure ignores the
 * kind.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import app.exam.handlers.SetupTaskContinuation;

import com.google.android.gms.tasks.OnFailureListener;
import com.mirerex.exambrowser.ui.home.HomeActivity;

import java.util.Collection;

import java.util.Iterator;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class HomeResultCallback implements ActivityResultCallback<Object>, OnFailureListener {
    /**
     * Read only by onActivityResult; the failure path does not use it.
     */
    public final int kind;
    public final HomeActivity activity;

    public HomeResultCallback(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception exc) {
        HomeActivity activity = this.activity;
        // The exception message is appended as is and may be null.
        Toast.makeText(activity, "Gagal/Batal Scan QR: " + exc.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(Object output) {
        HomeActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                ActivityResult result = (ActivityResult) output;
                Intrinsics.checkNotNullParameter(result, "result");
                // Only RESULT_OK updates progress. A missing intent or a missing extra both give a
                // score of 100.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    int score = intent != null ? intent.getIntExtra("integrity_score", 100) : 100;
                    activity.updateProgress(score);
                }
                HomeViewModel viewModel = activity.getViewModel();
                // The view model task runs whatever the result code was.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetupTaskContinuation(viewModel, null, 3));
                return;
            }
            case 2: {
                Map map = (Map) output;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(map, "results");
                Collection values = map.values();
                // An empty result map counts as success and goes straight to onPermissionsGranted.
                boolean noResults = values == null || values.isEmpty();
                if (noResults) {
                    activity.onPermissionsGranted();
                    return;
                }
                // Proceed only when every requested permission was granted.
                Iterator it = values.iterator();
                // The loop stops at the first false value. Only running out of values sets
                // allGranted. For example, {camera: true, microphone: false} leads to the denied
                // dialog.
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
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(result, "it");
                // The result itself is ignored; the overlay permission is read directly.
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
                Intrinsics.checkNotNullParameter(result, "it");
                LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
                // Runs HomeStartupCheck mode 0 on the main dispatcher within the activity's
                // lifecycle.
                BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new HomeStartupCheck(activity, null, 0));
                return;
            }
        }
    }
}
