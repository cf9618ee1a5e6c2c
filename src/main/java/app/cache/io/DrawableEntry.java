/*
 * Immutable pair of a bitmap drawable and a mutability flag, equal to another entry only when both
 * fields match.
 */
package app.cache.io;

import android.graphics.drawable.BitmapDrawable;

public final class DrawableEntry {
    public final BitmapDrawable drawable;
    public final boolean isMutable;

    public DrawableEntry(BitmapDrawable drawable, boolean isMutable) {
        this.drawable = drawable;
        this.isMutable = isMutable;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DrawableEntry) {
                BitmapDrawable otherDrawable = ((DrawableEntry) other).drawable;
                // Assumes drawable is non-null. The flag must also match, so the same drawable
                // with different flags gives unequal entries.
                if (this.drawable.equals(otherDrawable) && this.isMutable == ((DrawableEntry) other).isMutable) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // For example, a drawable hash of 2 with isMutable true (Boolean hash 1231) gives 2 * 31 +
        // 1231 = 1293.
        return Boolean.hashCode(this.isMutable) + this.drawable.hashCode() * 31;
    }
}
