/*
 * Handles the exam WebView's page events for the controller. Requests to blocked hosts get an
 * empty body. A failed main-frame load or any certificate error is replaced with an HTML error
 * page. Each finished page starts follow-up work and reports the load. The reportErrors flag gates
 * the error page and the onError and onLoaded callbacks; the controller in this document always
 * creates the client with true.
 */
package app.sytarel;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.exam.handlers.SuspendTask;
import app.html.HtmlTemplates;
import app.ui.ExamUiFadeEndAction;
import com.mirerex.exambrowser.data.model.AppConfig;

import java.io.ByteArrayInputStream;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * WebViewClient that:
 * - Blocks requests to tracker hosts
 * - Shows an error page on main-frame load failure
 * - Reports page load state back to the controller
 */
public final class ExamWebViewClient extends WebViewClient {

    public final ExamWebController controller;
    public final boolean reportErrors;

    public ExamWebViewClient(ExamWebController controller, boolean reportErrors) {
        this.controller = controller;
        this.reportErrors = reportErrors;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only runs while the controller's scope is active (between resume and pause)
        CoroutineScope scope = controller.scope;
        if (scope != null) {
            // The task gets the controller and this WebView and runs on the main dispatcher inside
            // the controller's scope, so cancelling that scope on pause also cancels the task.
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SuspendTask(controller, view, null, 5));
        }
        view.post(new ExamUiFadeEndAction(12, view));
        // onLoaded fires once the fade action has been queued, not after that action has run.
        if (reportErrors) controller.onLoaded.invoke();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        // Errors from subresources such as images or scripts are ignored; only a failed top-level
        // page is replaced.
        if (request.isForMainFrame() && reportErrors) {
            CharSequence desc = error.getDescription();
            String msg = (desc != null) ? desc.toString() : "Unknown error";
            view.loadDataWithBaseURL(null,
                HtmlTemplates.errorPage((AppConfig) controller.configProvider.invoke(), msg),
                "text/html", "UTF-8", null);
            // onError receives the WebView's own error code together with the same message shown
            // on the page.
            controller.onError.invoke(error.getErrorCode(), msg);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Do NOT proceed on SSL errors — require valid certificate
        handler.cancel();
        // The handler is cancelled whatever reportErrors is, so the page never loads past a
        // certificate error. onError receives -1 because SslError carries only its primary error,
        // and that value goes into the message: a primary error of 3 yields "SSL certificate error
        // (code 3)".
        if (reportErrors) {
            String msg = "SSL certificate error (code " + error.getPrimaryError() + ")";
            view.loadDataWithBaseURL(null,
                HtmlTemplates.errorPage((AppConfig) controller.configProvider.invoke(), msg),
                "text/html", "UTF-8", null);
            controller.onError.invoke(-1, msg);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        String host = request.getUrl().getHost();
        if (host != null) {
            // A blocked host matches itself and all of its subdomains
            for (String blockedHost : controller.blockedHosts) {
                if (host.equals(blockedHost) || StringsKt.endsWith(host, "." + blockedHost, false)) {
                    byte[] empty = "".getBytes(Charsets.UTF_8);
                    return new WebResourceResponse("text/plain", "UTF-8",
                            new ByteArrayInputStream(empty));
                }
            }
        }
        // Returning null, which also happens for URLs without a host, lets the WebView fetch the
        // resource normally.
        return null;
    }
}
