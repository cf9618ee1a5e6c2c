/*
 * Static helpers that start a PrecomputedText parameter builder from a TextPaint and that call
 * build on such a builder.
 */
package app.exam.handlers;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class TextParamsHelper {

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
