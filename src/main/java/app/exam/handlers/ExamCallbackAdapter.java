/*
 * One adapter class answers four callback interfaces, with owner holding what each one needs. As
 * an OkHttp event listener factory it hands back the same EventListener for every call. As a
 * success listener it forwards the value to a BarcodeResultHandler. As an activity-result callback
 * it delivers picked files to the exam WebView, and as a failure listener it shows a toast in
 * SchoolSelectionActivity. Each method casts owner to its own type, so an instance works only for
 * the callback it was built for.
 */
package app.exam.handlers;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;
import okhttp3.EventListener;

import app.home.BarcodeResultHandler;
import app.sytarel.ExamWebController;

public final class ExamCallbackAdapter implements ActivityResultCallback<Object>, OnSuccessListener<Object>, OnFailureListener, EventListener.Factory {
    public final int kind;
    public final Object owner;

    public ExamCallbackAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public EventListener create(Call call) {
        // Every call shares this one listener instance, so it receives events from all calls made
        // through the client.
        EventListener eventListener = (EventListener) this.owner;
        Intrinsics.checkNotNullParameter(eventListener, "eventListener");
        Intrinsics.checkNotNullParameter(call, "call");
        return eventListener;
    }

    @Override
    public void onSuccess(Object value) {
        BarcodeResultHandler barcodeResultHandler = (BarcodeResultHandler) this.owner;
        // Both branches forward the value the same way; kind does not change the outcome here.
        switch (this.kind) {
            case 1:
                barcodeResultHandler.invoke(value);
                break;
            default:
                barcodeResultHandler.invoke(value);
                break;
        }
    }

    @Override
    public void onActivityResult(Object value) {
        ExamActivity examActivity = (ExamActivity) this.owner;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) value;
        Intrinsics.checkNotNullParameter(result, "result");
        // The focus-loss flag is reset first, whether or not the exam has started or a file was
        // picked.
        examActivity.ignoreFocusLoss = false;
        // Before the exam starts, the result is dropped and no WebView callback is answered.
        if (examActivity.examStarted) {
            ExamWebController webViewManager = examActivity.webViewManager;
            if (webViewManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webViewManager");
                throw null;
            }
            // hand the picked files, if any, to the pending WebView file chooser
            int resultCode = result.getResultCode();
            Intent intent = result.getData();
            // ClipData is checked first because it carries multi-selection. A single pick falls
            // back to getData.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Uri[] uris;
                if (intent.getClipData() != null) {
                    ClipData clipData = intent.getClipData();
                    Intrinsics.checkNotNull(clipData);
                    int itemCount = clipData.getItemCount();
                    uris = new Uri[itemCount];
                    for (int index = 0; index < itemCount; index++) {
                        Uri uri = clipData.getItemAt(index).getUri();
                        Intrinsics.checkNotNullExpressionValue(uri, "getUri(...)");
                        uris[index] = uri;
                    }
                } else {
                    // With no ClipData and no data URI the array is empty, which is reported below
                    // as null.
                    uris = intent.getData() != null ? new Uri[]{intent.getData()} : new Uri[0];
                }
                ValueCallback<Uri[]> valueCallback = webViewManager.fileCallback;
                if (valueCallback != null) {
                    // An empty selection is passed as null, the same as a cancel.
                    valueCallback.onReceiveValue(uris.length == 0 ? null : uris);
                }
            } else {
                ValueCallback<Uri[]> cancelledCallback = webViewManager.fileCallback;
                if (cancelledCallback != null) {
                    // A non-OK result or a missing intent answers the pending chooser with null.
                    cancelledCallback.onReceiveValue(null);
                }
            }
            // A WebView file chooser callback may be answered only once, so clearing it stops a
            // later result from answering the same chooser again.
            webViewManager.fileCallback = null;
        }
    }

    @Override
    public void onFailure(Exception e) {
        SchoolSelectionActivity schoolSelectionActivity = (SchoolSelectionActivity) this.owner;
        // Any failure of the scan task shows this same short toast, not only a cancel by the user.
        Toast.makeText(schoolSelectionActivity, "Pemindaian QR dibatalkan", Toast.LENGTH_SHORT).show();
    }
}
