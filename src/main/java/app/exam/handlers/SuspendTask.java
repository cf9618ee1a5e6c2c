/*
 * Runs one of six short coroutine bodies chosen by kind. They save a session summary as JSON in
 * preferences, show a QR error toast, publish a loaded config to a HomeViewModel, read and decrypt
 * a config file from a Uri, call a ContainerFactory, or inject a page-guard script into a WebView.
 * create copies subject and target into a new instance bound to the given continuation, invoke
 * builds that copy and runs invokeSuspend on it, and invokeSuspend casts both to the types its
 * kind expects. Kinds 3 and 4 hand their result back through invoke; the others return Unit. Any
 * throwable from a body is rethrown unchanged.
 */
package app.exam.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mirerex.exambrowser.core.utils.CryptoUtils;
import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.data.model.ConfigApiResponse;
import com.mirerex.exambrowser.ui.home.HomeActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;

import app.home.HomeViewModel;
import app.sytarel.ExamWebController;
import app.config2.PreferenceHolder;
import app.session.SessionData;
import app.settings.ConfigPreferences;
import app.di.ContainerFactory;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import results.ResultBox;

public final class SuspendTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 to 4 select their own branches in invoke, create and invokeSuspend; any other value takes
     * the default, which create rebuilds as kind 5.
     */
    public final int kind;
    /**
     * Not final because the three-argument constructor leaves it null and create assigns it
     * afterwards for kinds 2 and 4.
     */
    public Object subject;
    /**
     * Holds the per-kind input: SessionData, Exception, HomeViewModel, Uri, ContainerFactory or
     * WebView for kinds 0 to 5 in that order.
     */
    public final Object target;

    public SuspendTask(Object subject, Object target, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.subject = subject;
        this.target = target;
    }

    /**
     * Used for kinds 2 and 4, whose subject is only known when create receives the coroutine
     * argument.
     */
    public SuspendTask(Object target, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument, Object continuation) {
        switch (this.kind) {
            case 2: {
                // Kind 2 passes the argument through ResultBox.unbox and wraps what comes back in
                // a new ResultBox. create stores that box as subject, and invokeSuspend later
                // reads its value.
                Object value = ResultBox.unbox(argument);
                kotlin.coroutines.Continuation cont = (kotlin.coroutines.Continuation) continuation;
                SuspendTask copy = (SuspendTask) create(new ResultBox(value), cont);
                Unit unit = Unit.INSTANCE;
                copy.invokeSuspend(unit);
                return unit;
            }
            // Kinds 3 and 4 return the body's own result instead of discarding it: a ResultBox for
            // kind 3 and whatever the factory returns for kind 4.
            case 3:
                return ((SuspendTask) create(argument, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((SuspendTask) create(argument, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default: {
                // Kinds 0, 1 and 5 ignore the body's result and always report Unit.
                SuspendTask copy = (SuspendTask) create(argument, (kotlin.coroutines.Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                copy.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            // For kinds 0, 1 and 5 the value argument is ignored, and the stored subject and
            // target are carried over into the new instance.
            case 0:
                return new SuspendTask((ExamViewModel) this.subject, (SessionData) this.target, continuation, 0);
            case 1:
                return new SuspendTask((HomeActivity) this.subject, (Exception) this.target, continuation, 1);
            // Kinds 2 and 4 take their subject from value, so the same template instance can run
            // with a different argument each time.
            case 2:
                SuspendTask copy = new SuspendTask((HomeViewModel) this.target, continuation, 2);
                copy.subject = value;
                return copy;
            case 3:
                return new SuspendTask((Context) this.subject, (Uri) this.target, continuation, 3);
            case 4:
                SuspendTask copy2 = new SuspendTask((ContainerFactory) this.target, continuation, 4);
                copy2.subject = value;
                return copy2;
            default:
                return new SuspendTask((ExamWebController) this.subject, (WebView) this.target, continuation, 5);
        }
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        // Every branch first calls throwOnFailure, so a failed resume value is rethrown before any
        // work starts.
        try {
            int kind = this.kind;
            Unit unit = Unit.INSTANCE;
            Object argument = this.target;
            switch (kind) {
                case 0: {
                    ResultKt.throwOnFailure(resumeResult);
                    PreferenceHolder preferenceHolder = ((ExamViewModel) this.subject).sessionRepository;
                    SessionData sessionData = (SessionData) argument;
                    // A null summary throws NullPointerException here, before anything is written.
                    Intrinsics.checkNotNullParameter(sessionData, "summary");
                    String json = preferenceHolder.gson.toJson(sessionData);
                    ConfigPreferences configPreferences = preferenceHolder.configPreferences;
                    Intrinsics.checkNotNull(json);
                    // Each call overwrites the single last_session entry. apply updates the
                    // in-memory preferences at once and writes to disk in the background, so no
                    // write error reaches this coroutine.
                    SharedPreferences.Editor edit = configPreferences.prefs.edit();
                    edit.putString("last_session", json);
                    edit.apply();
                    return unit;
                }
                case 1: {
                    ResultKt.throwOnFailure(resumeResult);
                    // An exception with no message shows "null" after the prefix.
                    Toast.makeText((HomeActivity) this.subject, "QR Error: " + ((Exception) argument).getMessage(), Toast.LENGTH_LONG).show();
                    return unit;
                }
                case 2: {
                    ResultKt.throwOnFailure(resumeResult);
                    // Any value that is not a failure must be an AppConfig, or the cast below
                    // throws ClassCastException.
                    Object value = ((ResultBox) this.subject).value;
                    HomeViewModel homeViewModel = (HomeViewModel) argument;
                    // Kind 2 publishes the config only when the value is not a failure. Otherwise
                    // configState keeps its previous value.
                    if (!(value instanceof kotlin.Result.Failure)) {
                        AppConfig appConfig = (AppConfig) value;
                        homeViewModel.configState.setValue(appConfig);
                    }
                    return unit;
                }
                case 3: {
                    ResultKt.throwOnFailure(resumeResult);
                    // Reads, decrypts and validates a config file picked by the user.
                    Object result;
                    try {
                        InputStream openInputStream = ((Context) this.subject).getContentResolver().openInputStream((Uri) argument);
                        // A null stream is turned into an exception, so it ends as a failure
                        // result like every other error here.
                        if (openInputStream == null) {
                            throw new Exception("Tidak dapat membaca file HP.");
                        }
                        // InputStreamReader uses the platform default charset, so the file text is
                        // decoded with it.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openInputStream));
                        String content;
                        try {
                            StringWriter stringWriter = new StringWriter();
                            // Copies the whole file in 8192-character chunks; read returns -1 at
                            // end of stream, which ends the loop.
                            char[] buffer = new char[8192];
                            for (int read = bufferedReader.read(buffer); read >= 0; read = bufferedReader.read(buffer)) {
                                stringWriter.write(buffer, 0, read);
                            }
                            content = stringWriter.toString();
                            Intrinsics.checkNotNullExpressionValue(content, "toString(...)");
                        } catch (Throwable readError) {
                            // closeFinally closes the reader and attaches any close error to
                            // readError as suppressed, then readError is rethrown.
                            CloseableKt.closeFinally(bufferedReader, readError);
                            throw readError;
                        }
                        bufferedReader.close();
                        // Whitespace around the payload is dropped, so a file of only whitespace
                        // counts as empty and fails.
                        String trim = StringsKt.trim(content).toString();
                        if (trim.length() == 0) {
                            throw new Exception("Isi file kosong.");
                        }
                        // The trimmed text is decrypted and parsed as a ConfigApiResponse. Only
                        // its data field is kept, and a null data field fails the load.
                        String decrypted = CryptoUtils.instance.decrypt(trim);
                        AppConfig data = new Gson().fromJson(decrypted, ConfigApiResponse.class).getData();
                        if (data == null) {
                            throw new Exception("Format struktur JSON salah.");
                        }
                        // Files past this UTC timestamp are rejected.
                        String updatedAt = data.getUpdatedAt();
                        if (!StringsKt.isBlank(updatedAt)) {
                            // Counts colons to pick a parse pattern. Exactly two colons, as in a
                            // value with hours, minutes and seconds, selects the seconds pattern;
                            // any other count selects the minutes-only pattern.
                            int index = 0;
                            int colons = 0;
                            try {
                                for (; index < updatedAt.length(); index++) {
                                    if (updatedAt.charAt(index) == ':') {
                                        colons++;
                                    }
                                }
                                String pattern = colons == 2 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd'T'HH:mm";
                                // The format is pinned to UTC, so the value is read as UTC
                                // regardless of the device zone.
                                DateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date date = format.parse(updatedAt);
                                // A timestamp earlier than now rejects the file; in the message
                                // each T is replaced by a space.
                                if (date != null && date.before(new Date())) {
                                    throw new Exception("File kadaluarsa sejak "
                                            + StringsKt.replace(updatedAt, "T", " ", false) + " UTC.");
                                }
                            } catch (Exception parseError) {
                                // Parse errors and any other exception in this block are
                                // swallowed, so an unreadable timestamp lets the file through.
                                // Only the expiry exception, recognised by a word in its message,
                                // is rethrown to the outer catch.
                                String message = parseError.getMessage();
                                if (message != null && StringsKt.contains(message, "kadaluarsa", false)) {
                                    throw parseError;
                                }
                            }
                        }
                        // Reached only when data is non-null and either not expired or with a
                        // blank or unparsable timestamp.
                        result = data;
                    } catch (Exception error) {
                        // Any Exception, including those from decryption or Gson, is printed and
                        // turned into a failure. The failure holds a new Exception with just the
                        // original message, so the original type and stack are lost, and a null
                        // message stays null. Errors that are not Exceptions propagate.
                        error.printStackTrace();
                        result = ResultKt.createFailure(new Exception(error.getMessage()));
                    }
                    // The ResultBox holds either the AppConfig or the failure, and invoke returns
                    // it to the caller for kind 3.
                    return new ResultBox(result);
                }
                case 4: {
                    ResultKt.throwOnFailure(resumeResult);
                    // Kind 4 runs containerFactory.invoke as a blocking call on the current
                    // thread.
                    kotlin.coroutines.CoroutineContext coroutineContext = ((kotlinx.coroutines.CoroutineScope) this.subject).getCoroutineContext();
                    ContainerFactory containerFactory = (ContainerFactory) argument;
                    try {
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        while (true) {
                            try {
                                // The factory's return value becomes the body's result, which
                                // invoke hands back for kind 4; an exception from invoke
                                // propagates.
                                return containerFactory.invoke();
                            } finally {
                            }
                        }
                    } catch (InterruptedException interrupted) {
                        // An InterruptedException becomes a CancellationException with the
                        // interrupt as its cause, so interruption is reported as coroutine
                        // cancellation.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(interrupted);
                    }
                }
                default: {
                    ResultKt.throwOnFailure(resumeResult);
                    // The injected script adds one style element per page, found by its id, that
                    // applies userSelect to every element while always allowing text selection in
                    // inputs and textareas. It turns off autocomplete on inputs and forms and
                    // reapplies this whenever a MutationObserver sees child nodes change. With
                    // clipboard use off it also blocks contextmenu, copy, cut and dragstart, turns
                    // navigator.clipboard writes into no-ops and makes execCommand copy and cut
                    // report success without running. Radio and checkbox blurring, paste and Ctrl
                    // or Cmd+V blocking, and rejecting long insertions apply regardless of the
                    // setting.
                    boolean enableClipboard = ((AppConfig) ((ExamWebController) this.subject).configProvider.invoke()).getEnableClipboard();
                    // userSelect is none when clipboard use is off and auto when it is on.
                    // configProvider is called on each run, so the setting current at that moment
                    // is spliced into the CSS rule.
                    String userSelect = "none";
                    if (enableClipboard) {
                        userSelect = "auto";
                    }
                    ((WebView) argument).evaluateJavascript(StringsKt.trimIndent("\n        (function() {\n            // =================================================================\n            // 1. CSS GUARD: Mencegah seleksi teks (Berjalan terus menerus)\n            // =================================================================\n            function enforceGuard() {\n                var style = document.getElementById('mc-guard-style');\n                if (!style) {\n                    style = document.createElement('style');\n                    style.id = 'mc-guard-style';\n                    style.innerHTML = [\n                        '* { -webkit-user-select: "
                            + userSelect + " !important;',\n                        '       -moz-user-select: " + userSelect
                            + " !important;',\n                        '       user-select: " + userSelect
                            + " !important; }',\n                        'input, textarea { -webkit-user-select: text !important; user-select: text !important; }'\n                    ].join(' ');\n                    document.head.appendChild(style);\n                }\n\n                // Mencegah Samsung Pass, Google Autofill & Password Manager memicu prompt simpan kata sandi\n                try {\n                    var inputs = document.querySelectorAll('input, form');\n                    for (var i = 0; i < inputs.length; i++) {\n                        var el = inputs[i];\n                        if (el.getAttribute('autocomplete') !== 'off') el.setAttribute('autocomplete', 'off');\n                        if (el.getAttribute('data-lpignore') !== 'true') el.setAttribute('data-lpignore', 'true');\n                        if (el.getAttribute('data-form-type') !== 'other') el.setAttribute('data-form-type', 'other');\n                    }\n                } catch(e) {}\n            }\n            \n            enforceGuard();\n            // Observer ini hanya memantau CSS agar tidak dihapus oleh script lain\n            var observer = new MutationObserver(enforceGuard);\n            observer.observe(document.documentElement, { childList: true, subtree: true });\n\n            // =================================================================\n            // 2. PROTEKSI CLIPBOARD & KONTEKS MENU (Hanya dieksekusi 1x)\n            // =================================================================\n            "
                            + (!enableClipboard
                            ? "\n            // Menggunakan event listener dengan mode 'capture' (true) agar lebih agresif mencegat aksi\n            document.addEventListener('contextmenu', function(e) { e.preventDefault(); return false; }, true);\n            document.addEventListener('copy', function(e) { e.preventDefault(); return false; }, true);\n            document.addEventListener('cut', function(e) { e.preventDefault(); return false; }, true);\n            document.addEventListener('dragstart', function(e) { e.preventDefault(); return false; }, true);\n            \n            // VAKSIN VIVO: Lumpuhkan API Clipboard bawaan Browser\n            // Mencegah script web ujian men-trigger notif \"Disalin\" milik OS Vivo\n            if (navigator.clipboard) {\n                navigator.clipboard.writeText = function() { return Promise.resolve(); };\n                navigator.clipboard.write = function() { return Promise.resolve(); };\n            }\n            \n            // Lumpuhkan eksekusi perintah Copy jadul\n            if (!window.originalExecCommand) {\n                window.originalExecCommand = document.execCommand;\n                document.execCommand = function(command) {\n                    if (command && (command.toLowerCase() === 'copy' || command.toLowerCase() === 'cut')) {\n                        return true; // Pura-pura sukses, padahal diblokir\n                    }\n                    return window.originalExecCommand.apply(document, arguments);\n                };\n            }\n            "
                            : "")
                            + "\n\n            // =================================================================\n            // 3. OBAT ANTI-SCROLL (Masalah Radio & Checkbox Focus)\n            // =================================================================\n            document.addEventListener('focusin', function(e) {\n                var el = e.target;\n                if (!el) return;\n                \n                var tag = el.tagName ? el.tagName.toLowerCase() : '';\n                var type = el.type ? el.type.toLowerCase() : '';\n                \n                // Langsung blur jika radio/checkbox yang dapat fokus\n                if (tag === 'input' && (type === 'radio' || type === 'checkbox')) {\n                    setTimeout(function() { el.blur(); }, 10);\n                    return;\n                }\n                \n                // Jika label/div mendapat fokus (kasus sr-only), cari input di dalamnya\n                if (tag === 'label' || tag === 'div' || tag === 'span') {\n                    var input = el.querySelector('input[type=\"radio\"], input[type=\"checkbox\"]');\n                    if (input) {\n                        setTimeout(function() { \n                            input.blur();\n                            if (document.activeElement) document.activeElement.blur();\n                        }, 10);\n                    }\n                }\n            }, true);\n\n            // =================================================================\n            // 4. ANTI-PASTE (Mencegah tempel teks ke input/textarea)\n            // =================================================================\n            // Blokir paste dari clipboard (termasuk fitur Pinned dari Samsung)\n            document.addEventListener('paste', function(e) {\n                var tag = (e.target && e.target.tagName) ? e.target.tagName.toLowerCase() : '';\n                if (tag === 'input' || tag === 'textarea') {\n                    e.preventDefault();\n                    e.stopPropagation();\n                    return false;\n                }\n            }, true);\n\n            // Blokir Ctrl+V / Cmd+V dari keyboard fisik atau keyboard OTG\n            document.addEventListener('keydown', function(e) {\n                // Gunakan toLowerCase() untuk jaga-jaga jika tombol CapsLock aktif (menjadi 'V')\n                if ((e.ctrlKey || e.metaKey) && e.key.toLowerCase() === 'v') {\n                    var tag = (e.target && e.target.tagName) ? e.target.tagName.toLowerCase() : '';\n                    if (tag === 'input' || tag === 'textarea') {\n                        e.preventDefault();\n                        e.stopPropagation();\n                    }\n                }\n            }, true);\n\n            // =================================================================\n            // 5. ANTI-TYPING BOT (Melawan Pinned Clipboard / commitText Keyboard)\n            // =================================================================\n            document.addEventListener('beforeinput', function(e) {\n                var el = e.target;\n                var tag = el && el.tagName ? el.tagName.toLowerCase() : '';\n                if (tag !== 'input' && tag !== 'textarea') return;\n\n                // 1. Blokir langsung jika keyboard memanggil fungsi paste internalnya\n                if (e.inputType === 'insertFromPaste' || e.inputType === 'insertFromDrop') {\n                    e.preventDefault();\n                    return false;\n                }\n\n                // 2. DETEKSI INJEKSI TEKS (HEURISTIK)\n                // e.data adalah teks yang SEDANG BERUSAHA dimasukkan oleh keyboard.\n                // Manusia mengetik 1 huruf = length 1.\n                // Jika keyboard tiba-tiba menembakkan lebih dari 15 huruf sekaligus, \n                // ITU PASTI PINNED CLIPBOARD. Kita blokir di depan pintu!\n                if (e.data && e.data.length > 15) {\n                    e.preventDefault();\n                    return false;\n                }\n            }, true);\n\n        })();\n    "), null);
                    // evaluateJavascript must be called on the WebView's thread, and the null
                    // callback discards the script's result. A keyboard committing 16 characters
                    // at once into a textarea is blocked, while 15 pass. Running the script again
                    // on the same page adds the listeners and the observer again; only the style
                    // element and the execCommand wrapper are guarded against repeats.
                    return unit;
                }
            }
        } catch (Throwable th) {
            // Rethrows the original throwable untouched, so callers see the same exception type,
            // including checked ones, rather than a wrapper.
            throw sneakyThrow(th);
        }
    }

    /**
     * Throws its argument as an unchecked T. The declared RuntimeException return type lets call
     * sites write throw, so the branch counts as ending, even though the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
