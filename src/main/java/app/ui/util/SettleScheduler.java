/*
 * Coalesces settle requests for a bottom or side sheet. scheduleSettle records the latest target
 * state and posts the stored runnable on the sheet view's next animation frame, but only when none
 * is already posted. Which behavior owner holds, and which runnable settleRunnable holds, depends
 * on the constructor used, as recorded in kind. copy produces a separate kind-2 instance that
 * points back at its source.
 */
package app.ui.util;

import android.view.View;

import b.m_2;

import c3.t_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import o0.s0_2;

public final class SettleScheduler {
   /**
    * Kind is 0 for BottomSheetBehavior, 3 for SideSheetBehavior, 1 for the no-argument form and 2
    * for a copy. scheduleSettle handles 0 itself and sends every other kind to the side-sheet
    * branch.
    */
   public final int kind;
   public Object owner;
   public Object settleRunnable;
   public boolean settlePosted;
   public int targetState;

   public SettleScheduler() {
      this.kind = 1;
   }

   public SettleScheduler(SettleScheduler source, z2.c_2[] entries, boolean requested, int state) {
      this.kind = 2;
      this.owner = source;
      this.settleRunnable = entries;
      boolean posted = false;
      // settlePosted starts true only when entries is non-null and requested is true.
      if (entries != null) {
         posted = requested;
      }

      this.settlePosted = posted;
      this.targetState = state;
   }

   public SettleScheduler(SideSheetBehavior behavior) {
      this.kind = 3;
      this.owner = behavior;
      this.settleRunnable = new m_2(6, this);
   }

   public SettleScheduler(BottomSheetBehavior behavior) {
      this.kind = 0;
      this.owner = behavior;
      this.settleRunnable = new TaskRunnable(0, this);
   }

   public SettleScheduler copy() {
      t_2.a("execute parameter required", (b3.h)this.settleRunnable != null);
      return new SettleScheduler(this, (z2.c_2[])this.owner, this.settlePosted, this.targetState);
   }

   public void scheduleSettle(int state) {
      switch(this.kind) {
      case 0: {
         BottomSheetBehavior behavior = (BottomSheetBehavior)this.owner;
         Reference viewRef = behavior.U;
         // When the view is gone or was never set, the call returns before targetState is
         // recorded, so the request is dropped.
         if (viewRef == null || viewRef.get() == null) {
            return;
         }

         this.targetState = state;
         // While settlePosted stays true, later calls only replace targetState. For example, calls
         // with 3 and then 4 before the frame leave targetState at 4 with a single post.
         if (!this.settlePosted) {
            View view = (View)behavior.U.get();
            TaskRunnable runnable = (TaskRunnable)this.settleRunnable;
            WeakHashMap viewCompatMap = s0_2.a;
            view.postOnAnimation(runnable);
            this.settlePosted = true;
         }
         break;
      }
      default: {
         SideSheetBehavior behavior = (SideSheetBehavior)this.owner;
         Reference viewRef = behavior.p;
         if (viewRef == null || viewRef.get() == null) {
            return;
         }

         this.targetState = state;
         if (!this.settlePosted) {
            View view = (View)behavior.p.get();
            m_2 runnable = (m_2)this.settleRunnable;
            WeakHashMap viewCompatMap = s0_2.a;
            view.postOnAnimation(runnable);
            this.settlePosted = true;
         }
      }
      }

   }
}
