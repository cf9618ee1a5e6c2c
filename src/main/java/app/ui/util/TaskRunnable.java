/*
 * Packs several unrelated actions into one Runnable so callers can post or delay them through a
 * single type. The constructor fixes kind and a target, and run casts the target to whatever that
 * kind expects. Kind 19 drives periodic location polling for an ExamWatchdog by re-posting itself
 * on the watchdog's handler.
 */
package app.ui.util;

import android.animation.ValueAnimator;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.sytarel.ExamWatchdog;
import app.sytarel.GeofenceLocationListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;
import java.util.logging.Level;
import logging.Logger;

// Runs one of several posted actions, chosen by kind.
public final class TaskRunnable implements Runnable {
   public final int kind;
   /**
    * The target's type depends on kind, and a mismatch fails with ClassCastException in run.
    */
   public final Object target;

   public TaskRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 4:
         // Throwing null raises a NullPointerException.
         throw null;
      case 6: {
         androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment)this.target;
         if (dialogFragment.getDialog() != null) dialogFragment.onDismiss(dialogFragment.getDialog());
         break;
      }
      case 7:
         ((androidx.fragment.app.FragmentManager)this.target).executePendingTransactions();
         break;
      case 12: {
         Toolbar toolbar = (Toolbar)this.target;
         toolbar.showOverflowMenu();
         break;
      }
      case 13:
         // Only Exception is caught and logged under the tag "TransportRuntime.Executor", so an
         // Error from the task still propagates.
         try {
            ((Runnable)this.target).run();
         } catch (Exception error) {
            Log.e("TransportRuntime.".concat("Executor"), "Background execution failure.", error);
         }
         break;
      case 19: {
         ExamWatchdog watchdog = (ExamWatchdog)this.target;
         GeofenceLocationListener listener = watchdog.locationListener;
         // Stops polling once isTracking is false when this runs; otherwise it re-posts itself
         // every timeoutMs.
         if (watchdog.isTracking) {
            // GPS is asked first. If that request throws, for example a SecurityException without
            // location permission, the network provider is tried, and if that throws too the
            // failure is only logged. A null locationManager skips the request without error.
            try {
               LocationManager manager = watchdog.locationManager;
               if (manager != null) {
                  manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, Looper.getMainLooper());
               }
            } catch (Exception gpsError) {
               try {
                  LocationManager manager = watchdog.locationManager;
                  if (manager != null) {
                     manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper());
                  }
               } catch (Exception networkError) {
                  Object[] args = new Object[0];
                  Logger.error(args);
               }
            }

            // The re-post runs whether or not a request succeeded or a manager exists. With
            // updateIntervalMs of 5000, for instance, a failing GPS is still retried every 5
            // seconds.
            watchdog.handler.postDelayed(this, watchdog.updateIntervalMs);
         }
         break;
      }
      default:
      }

   }
}
