/*
 * Carries five bottom-sheet values across a Parcel so they can be restored after being saved. One
 * constructor captures them from a BottomSheetBehavior, and writeToParcel writes them after the
 * superclass data. The Parcel constructor reads them back in that same order.
 */
package app.ui.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends w0.b_2 {
   public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new SavedStateCreator(0);
   public final int state;
   public final int peekHeight;
   public final boolean fitToContents;
   public final boolean hideable;
   public final boolean skipCollapsed;

   public BottomSheetSavedState(Parcel parcel, ClassLoader loader) {
      super(parcel, loader);
      // Fields must be read in exactly the order writeToParcel writes them, or values land in the
      // wrong fields.
      this.state = parcel.readInt();
      this.peekHeight = parcel.readInt();
      boolean defaultValue = false;
      boolean value;
      // Booleans travel as ints: only 1 reads as true, and 0 or any other value gives false.
      if (parcel.readInt() == 1) {
         value = true;
      } else {
         value = false;
      }

      this.fitToContents = value;
      if (parcel.readInt() == 1) {
         value = true;
      } else {
         value = false;
      }

      this.hideable = value;
      value = defaultValue;
      if (parcel.readInt() == 1) {
         value = true;
      }

      this.skipCollapsed = value;
   }

   public BottomSheetSavedState(BottomSheetBehavior behavior) {
      // Starts from the empty saved state instead of nesting another one.
      super(AbsSavedState.EMPTY_STATE);
      this.state = behavior.L;
      this.peekHeight = behavior.e;
      this.fitToContents = behavior.b;
      this.hideable = behavior.I;
      this.skipCollapsed = behavior.J;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      parcel.writeInt(this.state);
      parcel.writeInt(this.peekHeight);
      parcel.writeInt(this.fitToContents ? 1 : 0);
      parcel.writeInt(this.hideable ? 1 : 0);
      parcel.writeInt(this.skipCollapsed ? 1 : 0);
   }
}
