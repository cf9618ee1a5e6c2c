/*
 * Watches clipboard changes. While an exam runs and the current config has clipboard use disabled,
 * it empties the primary clip and shows a short toast.
 */
package app.exam.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.widget.Toast;

import com.mirerex.exambrowser.ui.exam.ExamActivity;

public final class ClipboardGuard implements ClipboardManager.OnPrimaryClipChangedListener {
    public final ClipboardManager clipboard;
    public final ExamActivity activity;

    public ClipboardGuard(ExamActivity examActivity, ClipboardManager clipboardManager) {
        this.activity = examActivity;
        this.clipboard = clipboardManager;
    }

    @Override
    public final void onPrimaryClipChanged() {
        ExamActivity examActivity = this.activity;
        if (examActivity.examStarted && !examActivity.getViewModel().currentConfig().getEnableClipboard()) {
            ClipboardManager clipboardManager = this.clipboard;
            // Nothing happens when there is no primary clip, as after clearPrimaryClip has run.
            if (clipboardManager.hasPrimaryClip()) {
                try {
                    // clearPrimaryClip exists only from Android P, so older versions overwrite the
                    // clip with empty plain text instead. Any failure is swallowed, so the toast
                    // still shows.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        clipboardManager.clearPrimaryClip();
                    } else {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("cleared", ""));
                    }
                } catch (Throwable th) {
                }
                Toast.makeText(examActivity, "Menyalin teks tidak diizinkan!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
