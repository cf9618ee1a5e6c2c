/*
 * Runs one exam-screen setup step against the activity's views and web controller, picked by the
 * action code given at construction. Action 0 loads the starting page. Action 1 raises, enables
 * and sets up the floating controls and disarms the touch blocker. Action 2, and any other code,
 * hides the splash overlay. The task keeps no state beyond its two fields, so one instance can be
 * run more than once with the same effect.
 */
package app.exam.handlers;

import android.view.View;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.databinding.ActivityExamBinding;
import com.mirerex.exambrowser.ui.exam.ExamActivity;

import app.sytarel.ExamWebController;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import widgets.FloatingViews;

public final class ExamSetupTask implements Runnable {
    /**
     * Selects the step: 0, 1 or 2, with every other value handled like 2.
     */
    public final int action;
    public final ExamActivity activity;

    public ExamSetupTask(ExamActivity examActivity, int action) {
        this.action = action;
        this.activity = examActivity;
    }

    @Override
    public final void run() {
        ExamActivity examActivity = this.activity;
        switch (this.action) {
            case 0: {
                // Load the override URL if one was passed, otherwise the configured exam URL.
                String urlOverride = examActivity.getIntent().getStringExtra("extra_url_override");
                // The override extra wins unless it is null or blank. It is loaded
                // directly on the binding's WebView, bypassing the web controller.
                if (urlOverride == null || StringsKt.isBlank(urlOverride)) {
                    ExamWebController examWebController = examActivity.webViewManager;
                    if (examWebController == null) {
                        // An uninitialized webViewManager throws here; when an override is present
                        // it is never read.
                        Intrinsics.throwUninitializedPropertyAccessException("webViewManager");
                        throw null;
                    }
                    // The config is fetched from the controller's provider when the task runs, not
                    // when it is built, and surrounding whitespace is trimmed, so a URL made only
                    // of spaces counts as blank.
                    String url = StringsKt.trim(((AppConfig) examWebController.configProvider.invoke()).getEffectiveExamUrl()).toString();
                    // Nothing is loaded when the configured URL is blank.
                    if (!StringsKt.isBlank(url)) {
                        // Posting queues the load on the WebView's message queue instead of
                        // loading here, so it runs after whatever is already queued for that view.
                        examWebController.webView.post(() -> examWebController.webView.loadUrl(url));
                    }
                } else {
                    ActivityExamBinding binding = examActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Unlike the configured URL, the override is loaded untrimmed and without
                    // posting, so this branch relies on run being called on the UI thread, as
                    // WebView requires.
                    binding.examWebView.loadUrl(urlOverride);
                }
                return;
            }
            case 1: {
                // Every access below re-reads examActivity.binding and throws if it is unset, so
                // this step needs the view binding to be in place already.
                ActivityExamBinding binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // bringToFront moves a view to the end of its parent's child order, so later calls
                // end up on top; the top bar, raised last, sits above the four buttons wherever
                // they share a parent.
                binding.menuButton.bringToFront();
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.toolButton.bringToFront();
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.actionButton.bringToFront();
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.controlButton.bringToFront();
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.topBar.bringToFront();
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The four buttons are made clickable explicitly, so they take taps whatever their
                // layout declared.
                binding.toolButton.setClickable(true);
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.actionButton.setClickable(true);
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.controlButton.setClickable(true);
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.menuButton.setClickable(true);
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The touch blocker is made non-clickable and non-focusable, and its touches go to
                // TouchBlocker kind 0, which lets them through.
                binding.touchBlocker.setClickable(false);
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Without focus the blocker cannot take focus or key events away from the views
                // beneath it.
                binding.touchBlocker.setFocusable(false);
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.touchBlocker.setOnTouchListener(new TouchBlocker(0));
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // FloatingViews.setUp is applied to the four buttons only, not to the top bar.
                FloatingViews.setUp(binding.menuButton);
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FloatingViews.setUp(binding.toolButton);
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FloatingViews.setUp(binding.actionButton);
                binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FloatingViews.setUp(binding.controlButton);
                return;
            }
            case 2: {
                // Case 2 checks the activity for null first and fails with a parameter message;
                // the default branch does the same hide without that check.
                Intrinsics.checkNotNullParameter(examActivity, "examActivity");
                ActivityExamBinding binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // GONE stops the overlay being drawn and taking touches.
                binding.splashOverlay.setVisibility(View.GONE);
                return;
            }
            // Any action code outside 0 to 2 lands here, so an unknown code hides the splash
            // rather than failing.
            default: {
                ActivityExamBinding binding = examActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.splashOverlay.setVisibility(View.GONE);
                return;
            }
        }
    }
}
