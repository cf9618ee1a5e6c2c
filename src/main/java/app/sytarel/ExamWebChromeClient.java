/*
 * Replaces the WebView's default window, dialog and file-picker handling with the controller's own
 * UI. New windows open in a single overlay WebView inside the controller's container. JavaScript
 * alert, confirm and prompt calls become Material dialogs whose listeners answer the pending
 * JsResult. File requests go through the controller's activity-result launcher, with the callback
 * kept in controller.fileCallback. The activity's ignoreFocusLoss flag is raised before any dialog
 * or chooser appears, and lowered on dismissal or when the chooser cannot start.
 */
package app.sytarel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.exam.handlers.ClickHandler;
import app.exam.handlers.DialogActionListener;
import app.home.ConfirmDialogListener;
import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.mcode.R;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.text.StringsKt;

public final class ExamWebChromeClient extends WebChromeClient {
    public final ExamWebController controller;

    public ExamWebChromeClient(ExamWebController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
        // Closing the page's window also removes the overlay popup and its close button.
        this.controller.removeOverlay();
    }

    // Opens the new window in an overlay container with a button to close it
    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        ExamWebController controller = this.controller;
        FrameLayout popupContainer = controller.container;
        // Only one popup exists at a time; opening a new one discards and destroys the previous one.
        controller.removeOverlay();
        popupContainer.setVisibility(View.VISIBLE);
        ExamActivity examActivity = controller.activity;
        WebView popupWebView = new WebView(examActivity);
        popupWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        popupWebView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        WebSettings settings = popupWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The config is read again for every popup, so a changed suffix applies to the next
        // window.
        String userAgentSuffix = ((AppConfig) controller.configProvider.invoke()).getUserAgentSuffix();
        // A blank or empty suffix is replaced by the built-in marker string.
        if (StringsKt.isBlank(userAgentSuffix)) {
            userAgentSuffix = " MC_SOVEREIGN_V1_SECURE";
        }
        String userAgentString = settings.getUserAgentString();
        if (userAgentString == null) {
            userAgentString = "";
        }
        // Example: base agent "UA" with suffix "  X " gives "UA X"; a missing base agent gives "
        // X".
        settings.setUserAgentString(userAgentString + " " + StringsKt.trim(userAgentSuffix).toString());
        settings.setDomStorageEnabled(true);
        // The popup gets no file access, and the WebView keeps no passwords or form data typed
        // into it.
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        // With multiple windows off, links in the popup that target a new window load in the popup
        // itself, so they do not reach onCreateWindow again.
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        popupWebView.setWebViewClient(new ExamWebViewClient(controller, false));
        // Kept on the controller so that removeOverlay can find it on the next popup or close.
        controller.overlayWebView = popupWebView;
        popupContainer.addView(popupWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MaterialButton closeButton = new MaterialButton(examActivity, null);
        closeButton.setText("Tutup Tab");
        closeButton.setIcon(ContextCompat.getDrawable(examActivity, R.drawable.ic_close));
        closeButton.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        closeButton.setTextSize(12.0f);
        float spacingDp = 16;
        // Example: at density 2.0 the 16 dp radius becomes 32 px and the 20 dp elevation becomes
        // 40 px.
        closeButton.setCornerRadius((int) (closeButton.getResources().getDisplayMetrics().density * spacingDp));
        closeButton.setBackgroundColor(Color.parseColor("#E53935"));
        closeButton.setTextColor(Color.WHITE);
        closeButton.setElevation(20 * closeButton.getResources().getDisplayMetrics().density);
        closeButton.setOnClickListener(new DialogActionListener(6, controller));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        int topMargin = (int) (examActivity.getResources().getDisplayMetrics().density * spacingDp);
        // The button sits 16 dp from the top-start corner.
        layoutParams.setMargins((int) (spacingDp * examActivity.getResources().getDisplayMetrics().density), topMargin, 0, 0);
        // Added after the WebView, so the button is drawn above the popup page.
        popupContainer.addView(closeButton, layoutParams);
        Object payload = message != null ? message.obj : null;
        // Handing the new WebView to the transport and sending the message lets WebView load the
        // requested window into it. When the message or its payload is missing, the overlay still
        // appears but nothing is attached to it.
        WebView.WebViewTransport webViewTransport = payload instanceof WebView.WebViewTransport ? (WebView.WebViewTransport) payload : null;
        if (webViewTransport != null) {
            webViewTransport.setWebView(popupWebView);
        }
        if (message != null) {
            message.sendToTarget();
        }
        // true tells WebView that a window was created for this request.
        return true;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String text, JsResult jsResult) {
        ExamWebController controller = this.controller;
        ExamActivity examActivity = controller.activity;
        // Raised before the dialog shows; DialogDismissListener lowers it again whichever way the
        // dialog goes away.
        examActivity.ignoreFocusLoss = true;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(examActivity);
        builder.setIcon(R.drawable.ic_warning);
        builder.setMessage(text);
        // OK confirms the result, and back or an outside tap cancels it, so in both cases the page
        // script waiting on the JsResult is released.
        JsDialogClickListener okListener = new JsDialogClickListener(jsResult, 0);
        builder.setPositiveButton(android.R.string.ok, okListener);
        builder.setOnCancelListener(new JsDialogCancelListener(jsResult, 0));
        builder.setOnDismissListener(new DialogDismissListener(controller, 2));
        builder.show();
        // true means this client handles the dialog and WebView shows none of its own.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String text, JsResult jsResult) {
        ExamWebController controller = this.controller;
        ExamActivity examActivity = controller.activity;
        examActivity.ignoreFocusLoss = true;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(examActivity);
        builder.setIcon(R.drawable.ic_warning);
        builder.setMessage(text);
        // Type 1 confirms on OK and type 2 cancels on Cancel, so the page's confirm() returns true
        // or false.
        JsDialogClickListener okListener = new JsDialogClickListener(jsResult, 1);
        builder.setPositiveButton(android.R.string.ok, okListener);
        JsDialogClickListener cancelListener = new JsDialogClickListener(jsResult, 2);
        builder.setNegativeButton(android.R.string.cancel, cancelListener);
        // Dismissing the dialog without pressing a button counts as Cancel.
        builder.setOnCancelListener(new JsDialogCancelListener(jsResult, 1));
        builder.setOnDismissListener(new DialogDismissListener(controller, 0));
        builder.show();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String text, String defaultValue, JsPromptResult jsPromptResult) {
        ExamWebController controller = this.controller;
        ExamActivity examActivity = controller.activity;
        EditText editText = new EditText(examActivity);
        editText.setText(defaultValue);
        examActivity.ignoreFocusLoss = true;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(examActivity);
        builder.setIcon(R.drawable.ic_warning);
        builder.setMessage(text);
        builder.setView(editText);
        ConfirmDialogListener confirmListener = new ConfirmDialogListener(jsPromptResult, 4, editText);
        builder.setPositiveButton(android.R.string.ok, confirmListener);
        ClickHandler clickHandler = new ClickHandler(2, jsPromptResult);
        builder.setNegativeButton(android.R.string.cancel, clickHandler);
        // Back or an outside tap cancels the prompt, and the page sees null from prompt().
        builder.setOnCancelListener(new JsDialogCancelListener(jsPromptResult, 2));
        builder.setOnDismissListener(new DialogDismissListener(controller, 1));
        builder.show();
        return true;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        ExamWebController controller = this.controller;
        ExamActivity examActivity = controller.activity;
        // Only one chooser callback is kept. An older one is answered with null first, because
        // each callback must get exactly one answer.
        ValueCallback pendingCallback = controller.fileCallback;
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
        }
        controller.fileCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        String mimeType;
        // Use the first non-blank accepted type, falling back to any type
        if (acceptTypes != null) {
            int length = acceptTypes.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    mimeType = null;
                    break;
                }
                String acceptType = acceptTypes[index];
                if (!StringsKt.isBlank(acceptType)) {
                    mimeType = acceptType;
                    break;
                }
                index++;
            }
            if (mimeType == null) {
                mimeType = "*/*";
            }
        } else {
            mimeType = "*/*";
        }
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is offered only when the page asked for MODE_OPEN_MULTIPLE.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        Intent chooser = Intent.createChooser(intent, "Pilih File");
        try {
            examActivity.ignoreFocusLoss = true;
            androidx.activity.result.ActivityResultLauncher<Intent> launcher = controller.fileChooserLauncher;
            if (launcher != null) {
                launcher.launch(chooser);
            }
            return true;
        } catch (ActivityNotFoundException unused) {
            // If no activity can handle the chooser, the flag is lowered and the page gets a null
            // answer, so it is not left waiting. Returning false hands the request back to
            // WebView.
            examActivity.ignoreFocusLoss = false;
            ValueCallback currentCallback = controller.fileCallback;
            if (currentCallback != null) {
                currentCallback.onReceiveValue(null);
            }
            controller.fileCallback = null;
            return false;
        }
    }
}
