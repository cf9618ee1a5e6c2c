/*
 * Static wrappers that let the exam activity show over the lock screen and turn the screen on, and
 * that build a class loader which looks in the given dex path before asking its parent.
 */
package app.exam.handlers;

import com.mirerex.exambrowser.ui.exam.ExamActivity;

import dalvik.system.DelegateLastClassLoader;

public abstract class ExamWindowHelper {

    public static void showWhenLocked(ExamActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(ExamActivity activity) {
        activity.setTurnScreenOn(true);
    }

    public static DelegateLastClassLoader createDelegateLoader(ClassLoader parent, String dexPath) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void warmUp() {
    }
}
