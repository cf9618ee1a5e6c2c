package app.sytarel;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.exam.handlers.ExamActivityAction;
import app.exam.handlers.StatusDisplayUpdater;
import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.ui.exam.ExamActivity;

import java.util.Set;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Lifecycle observer that configures the exam WebView, keeps a coroutine scope
 * while resumed and tears the WebView down on destroy.
 */
public final class ExamWebController implements DefaultLifecycleObserver {

    public final ExamActivity activity;
    public final WebView webView;
    public final FrameLayout container;
    public final ExamActivityAction configProvider;
    public final ExamActivityAction onLoaded;
    public final StatusDisplayUpdater onError;

    /**
     * Entries are bare domains with no scheme or leading dot, because ExamWebViewClient adds the
     * dot when matching subdomains.
     */
    public final Set<String> blockedHosts = SetsKt.setOf(new String[]{
        "google-analytics.com", "analytics.google.com", "doubleclick.net",
        "googletagmanager.com", "googletagservices.com",
        "facebook.net", "connect.facebook.net",
        "ads.twitter.com", "static.ads-twitter.com",
        "hotjar.com", "clarity.ms"
    });

    /**
     * The page's file input waits until this callback is answered; onDestroy answers with null so
     * it is not left pending.
     */
    public ValueCallback<Uri[]> fileCallback;
    public androidx.activity.result.ActivityResultLauncher<android.content.Intent> fileChooserLauncher;
    /**
     * Non-null only between onResume and onPause; ExamWebViewClient checks it before launching
     * work.
     */
    public CoroutineScope scope;
    public WebView overlayWebView;

    public ExamWebController(ExamActivity activity, WebView webView, FrameLayout container,
                      ExamActivityAction configProvider,
                      ExamActivityAction onLoaded,
                      StatusDisplayUpdater onError) {
        this.activity       = activity;
        this.webView        = webView;
        this.container      = container;
        this.configProvider = configProvider;
        this.onLoaded       = onLoaded;
        this.onError        = onError;
    }

    // ── WebView setup ─────────────────────────────────────────────────────────

    @Override
    public void onCreate(LifecycleOwner owner) { configureWebView(); }

    @Override
    public void onResume(LifecycleOwner owner) {
        // A new scope is built on every resume because onPause cancels the previous one.
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        // Cancelling first stops work launched from onPageFinished before the WebView itself
        // pauses.
        if (scope != null) CoroutineScopeKt.cancel(scope, null);
        scope = null;
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The overlay WebView is destroyed before the main one.
        removeOverlay();
        // Cancel pending file chooser
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = null;
        // Clear all cookies and cache
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies is asynchronous; flush writes the cleared state out before the WebView
        // is destroyed.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        webView.clearCache(true);
        webView.stopLoading();
        // A Throwable while detaching is caught so destroy() below still runs.
        try {
            ViewParent parent = webView.getParent();
            ViewGroup parentGroup = (parent instanceof ViewGroup) ? (ViewGroup) parent : null;
            if (parentGroup != null) parentGroup.removeView(webView);
        } catch (Throwable error) { ResultKt.createFailure(error); }
        webView.destroy();
    }

    /**
     * Returns true only when a visible container or an overlay WebView was present and has now
     * been cleared; otherwise nothing changes.
     */
    public boolean removeOverlay() {
        if ((container != null && container.getVisibility() == android.view.View.VISIBLE)
                || overlayWebView != null) {
            if (container != null) container.removeAllViews();
            if (container != null)
                container.setVisibility(android.view.View.GONE);
            if (overlayWebView != null) { overlayWebView.destroy(); overlayWebView = null; }
            return true;
        }
        return false;
    }

    /**
     * Back inside the exam page: an open popup is closed first, then the page goes back in its
     * history. False when neither applies, so the key counts as BackButtonPressed.
     */
    public boolean handleBackPress() {
        if (overlayWebView != null) {
            removeOverlay();
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    // ── Private setup ─────────────────────────────────────────────────────────

    private void configureWebView() {
        AppConfig config = (AppConfig) configProvider.invoke();

        // Hardened WebView flags for exam security
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = webView.getSettings();

        // JavaScript is required for the exam core to function
        settings.setJavaScriptEnabled(true);

        // User-Agent: append the configured suffix, or a default tag when it is blank
        String customUa = config.getUserAgentSuffix();
        // A blank suffix falls back to the default tag.
        if (StringsKt.isBlank(customUa)) {
            customUa = " MC_SOVEREIGN_V1_SECURE";
        }
        // A null base string is treated as empty, leaving only the separator space and the suffix.
        String baseUa = settings.getUserAgentString();
        settings.setUserAgentString(
            (baseUa != null ? baseUa : "") + " " + StringsKt.trim(customUa).toString()
        );

        // Storage: allow DOM storage and databases
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Media
        settings.setMediaPlaybackRequiresUserGesture(false);

        // File / content access: allow content://, block file://
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);

        // Mixed content: compatibility mode
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Zoom and viewport
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        // Geolocation: disabled
        settings.setGeolocationEnabled(false);

        // Multi-window: allow popup windows
        settings.setSupportMultipleWindows(true);
        // With multiple windows supported, window.open requests go to the WebChromeClient set
        // below instead of replacing the current page.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Focus behaviour
        settings.setNeedInitialFocus(true);

        // Cache: clear cache and cookies when configured
        if (config.getEnableClearCache()) {
            // This runs in onCreate before any page loads, so the exam starts without earlier
            // cookies or cache; onDestroy clears them again regardless of this flag.
            webView.clearCache(true);
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }

        // Autofill: disabled
        webView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);

        // Screen brightness: configured as a percentage
        float targetBrightness = (config.getScreenBrightness() < 0)
            ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            : (config.getScreenBrightness() == 0)
                ? 0.01f // Minimum
                : RangesKt.coerceIn(config.getScreenBrightness() / 100f, 0.01f, 1.0f);

        // screenBrightness takes a 0..1 fraction or -1 for the system default. Worked values: a
        // negative setting gives -1, 0 gives 0.01 rather than a black screen, and 50 passes 0.5 to
        // coerceIn with bounds 0.01 and 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = targetBrightness;
        activity.getWindow().setAttributes(lp);

        // WebViewClient
        webView.setWebViewClient(new ExamWebViewClient(this, true));

        // Disable long-click (clipboard copy) when clipboard is disabled
        boolean clipboardEnabled = ((AppConfig) configProvider.invoke()).getEnableClipboard();
        // Only restricts; with clipboard enabled the WebView keeps its default long-click
        // behaviour.
        if (!clipboardEnabled) {
            webView.setLongClickable(false);
            webView.setOnLongClickListener(new LongClickBlocker());
            // Disable haptic feedback triggered by long-press
            webView.setHapticFeedbackEnabled(false);
        }

        // WebChromeClient
        webView.setWebChromeClient(new ExamWebChromeClient(this));
    }
}
