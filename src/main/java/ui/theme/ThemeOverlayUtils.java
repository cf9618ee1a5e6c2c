/*
 * Wraps a view's context in a ThemedContextWrapper carrying the overlay named by
 * materialThemeOverlay. It then reapplies the view's own theme attribute on top so that theme wins
 * over the overlay. The resolved overlay id decides whether any wrapping happens at all.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.mirerex.exambrowser.mcode.R;

import view.ThemedContextWrapper;

public abstract class ThemeOverlayUtils {
    public static final int[] themeAttributes = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttributes = {R.attr.materialThemeOverlay};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int needsWrap = 0;
        TypedArray overlayArray = context.obtainStyledAttributes(attributeSet, overlayAttributes, defStyleAttr, defStyleRes);
        int resourceId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        // A context already wrapped with the same overlay is returned unchanged
        if (!(context instanceof ThemedContextWrapper) || ((ThemedContextWrapper) context).themeResId != resourceId) {
            needsWrap = 1;
        }
        // A zero id means no overlay was set, so the original context is returned as is.
        if (resourceId == 0 || needsWrap == 0) {
            return context;
        }
        ThemedContextWrapper wrapper = new ThemedContextWrapper(context, resourceId);
        TypedArray themeArray = context.obtainStyledAttributes(attributeSet, themeAttributes);
        int themeId = themeArray.getResourceId(0, 0);
        int appThemeId = themeArray.getResourceId(1, 0);
        themeArray.recycle();
        // android:theme is preferred. The app theme attribute is used only when android:theme is
        // unset.
        if (themeId == 0) {
            themeId = appThemeId;
        }
        if (themeId != 0) {
            // With force set to true, the theme's values replace those already applied by the
            // overlay.
            wrapper.getTheme().applyStyle(themeId, true);
        }
        return wrapper;
    }
}
