/*
 * One Runnable class covers three UI-thread steps, chosen by kind at construction; target must
 * have the type that kind expects, or run fails with ClassCastException.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.concurrent.CancellationException;

import app.sytarel.ExamUiController;
import app.sytarel.SytarelManager;

import kotlinx.coroutines.Job;

/**
 * Small exam-screen steps posted to the UI thread, chosen by kind:
 * 10 = after the low-level warning's fade-out: hide it and stop its pulse job (target ExamUiController);
 * 11 = the network is back: tell the student (target SytarelManager);
 * 12 = the exam page finished loading: give it the focus so typing goes to the page (target WebView).
 */
public class ExamUiFadeEndAction implements Runnable {
    public final int kind;
    public final Object target;

    public ExamUiFadeEndAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 10: {
                ExamUiController controller = (ExamUiController) this.target;
                controller.binding.lowLevelWarning.setVisibility(View.GONE);
                Job job = controller.warningJob;
                if (job != null) {
                    // A null cause makes cancel use a default CancellationException; the null
                    // check covers a warning that has no job.
                    job.cancel((CancellationException) null);
                }
                // Clearing the field means a repeated run only hides the view again, because the
                // null check then skips the cancel.
                controller.warningJob = null;
                return;
            }
            case 11: {
                SytarelManager manager = (SytarelManager) this.target;
                Toast.makeText(manager.activity, "Koneksi internet kembali", Toast.LENGTH_SHORT).show();
                return;
            }
            // Every kind other than 10 and 11 ends here, so for any such kind target must be a
            // WebView.
            default:
                ((WebView) this.target).requestFocus();
        }
    }
}
