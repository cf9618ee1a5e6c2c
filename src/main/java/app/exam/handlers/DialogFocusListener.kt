/*
 * When the dialog is shown, starts the activity's alarm if the exam has started, copies the
 * activity window's system UI visibility flags onto the dialog window, then makes that window
 * focusable, focuses the text field and asks the input method to show the soft keyboard for it.
 */
package app.exam.handlers

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.mirerex.exambrowser.ui.exam.ExamActivity

class DialogFocusListener(
    private val dialog: Dialog,
    private val editText: EditText,
    private val activity: ExamActivity,
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        with(activity) {
            if (examStarted) examAlarmManager.startAlarm()
            dialog.window?.decorView?.systemUiVisibility = activity.window.decorView.systemUiVisibility
            // With FLAG_NOT_FOCUSABLE set the dialog window cannot take input focus, so the focus
            // request and keyboard call below would have no field to act on.
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            editText.requestFocus()
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
