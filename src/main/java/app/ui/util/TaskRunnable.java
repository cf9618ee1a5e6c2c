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

import b3.m_2;
import b3.x_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import d1.l0_2;
import d1.n_2;

import java.util.WeakHashMap;
import java.util.logging.Level;

import k1.v_2;

import l.l_2;
import l.q1_2;

import o0.s0_2;

import o3.j9;

import tasks.o_2;

// Runs one of several posted actions, chosen by kind.
public final class TaskRunnable implements Runnable {
   /**
    * kind chooses the branch in run(). target must have the type that branch casts to, or run()
    * throws ClassCastException.
    */
   public final int kind;
   public final Object target;

   public TaskRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public TaskRunnable(b3.i api, CallbackTarget callback) {
      this.kind = 4;
      this.target = callback;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         SettleScheduler scheduler = (SettleScheduler)this.target;
         // Cleared before anything else so scheduleSettle can post this runnable again. Left true,
         // the re-post below would be skipped and the settle loop would stop.
         scheduler.settlePosted = false;
         BottomSheetBehavior behavior = (BottomSheetBehavior)scheduler.owner;
         x0.d_2 dragHelper = behavior.M;
         // Re-posts itself with the same targetState for as long as dragHelper.f() returns true.
         if (dragHelper != null && dragHelper.f()) {
            scheduler.scheduleSettle(scheduler.targetState);
         } else if (behavior.L == 2) {
            behavior.C(scheduler.targetState);
         }
         break;
      }
      case 1:
         ((m_2)this.target).h();
         break;
      case 2: {
         a3.c_2 client = ((m_2)((a1.b_2)this.target).c).b;
         client.c(client.getClass().getName().concat(" disconnecting because it was signed out."));
         break;
      }
      case 3:
         ((x_2)this.target).h.f(new z2.a_2(4));
         break;
      case 4:
         throw null;
      case 5: {
         d1.e_2 transition = (d1.e_2)this.target;
         transition.b.endViewTransition(transition.c);
         transition.d.d();
         break;
      }
      case 6: {
         n_2 dialogFragment = (n_2)this.target;
         dialogFragment.W.onDismiss(dialogFragment.e0);
         break;
      }
      case 7:
         ((l0_2)this.target).y(true);
         break;
      case 8: {
         v_2 fastScroller = (v_2)this.target;
         ValueAnimator animator = fastScroller.z;
         int animationState = fastScroller.A;
         // Only animationState 1 or 2 continue; 1 cancels the running animator first.
         if (animationState != 1) {
            if (animationState != 2) {
               return;
            }
         } else {
            animator.cancel();
         }

         fastScroller.A = 3;
         // Animates from the current animated value down to 0 over 500 ms.
         animator.setFloatValues(new float[]{((Float)animator.getAnimatedValue()).floatValue(), 0.0F});
         animator.setDuration(500L);
         animator.start();
         break;
      }
      case 9:
         ((StaggeredGridLayoutManager)this.target).D0();
         break;
      case 10: {
         q1_2 listView = (q1_2)this.target;
         listView.m = null;
         listView.drawableStateChanged();
         break;
      }
      case 11: {
         SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete)this.target;
         // The keyboard is shown at most once per request, because the flag is cleared afterwards.
         if (autoComplete.g) {
            ((InputMethodManager)autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
            autoComplete.g = false;
         }
         break;
      }
      case 12: {
         Toolbar toolbar = (Toolbar)this.target;
         ActionMenuView menuView = toolbar.b;
         if (menuView != null) {
            l_2 presenter = menuView.u;
            if (presenter != null) {
               presenter.l();
               return;
            }
         }
         break;
      }
      case 13:
         // Exceptions from the wrapped runnable are logged, not rethrown, so the executor thread
         // keeps running. Errors still propagate.
         try {
            ((Runnable)this.target).run();
         } catch (Exception error) {
            Log.e("TransportRuntime.".concat("Executor"), "Background execution failure.", error);
         }
         break;
      case 14: {
         b0.h request = (b0.h)this.target;
         ((t2.g_2)((u2.c_2)request.e)).k(new o0.c_2(11, request));
         break;
      }
      // jumpDrawablesToCurrentState follows the click so drawables show their new state without a
      // transition.
      case 15:
         ((TextInputLayout)this.target).d.h.performClick();
         ((TextInputLayout)this.target).d.h.jumpDrawablesToCurrentState();
         break;
      // Drains tasks until runner.c() returns null. Each c() call is made while holding the
      // runner's lock.
      case 16: {
         while(true) {
            s7.d_2 runner = (s7.d_2)this.target;
            s7.a_2 task;
            synchronized(runner) {
               task = runner.c();
            }

            if (task == null) {
               break;
            }

            s7.c_2 queue = task.c;
            w6.i.b(queue);
            boolean loggable = s7.d_2.i_2.isLoggable(Level.FINE);
            long startNanos = -1L;
            if (loggable) {
               startNanos = System.nanoTime();
               j9.a(task, queue, "starting");
            }

            // failed is set true before the call and false after it, so the finally block sees
            // true only when the call threw.
            boolean failed = false;

            try {
               failed = true;
               s7.d_2.a(runner, task);
               failed = false;
            } catch (Throwable error) {
               // Before rethrowing, this runnable is handed back to the runner's executor so the
               // remaining tasks still run.
               runner.a.execute(this);
               throw error;
            } finally {
               if (failed) {
                  if (loggable) {
                     long failNanos = System.nanoTime();
                     StringBuilder message = new StringBuilder("failed a run in ");
                     message.append(j9.b(failNanos - startNanos));
                     j9.a(task, queue, message.toString());
                  }

               }
            }

            if (loggable) {
               long endNanos = System.nanoTime();
               StringBuilder message = new StringBuilder("finished run in ");
               message.append(j9.b(endNanos - startNanos));
               j9.a(task, queue, message.toString());
            }
         }
         break;
      }
      case 17: {
         u0.g_2 autoScroll = (u0.g_2)this.target;
         q1_2 listView = autoScroll.d;
         u0.a_2 scroller = autoScroll.b;
         // Stops without re-posting once autoScroll.p is false.
         if (!autoScroll.p) {
            break;
         }

         // On the first frame, resets the scroller's timestamps to now so elapsed time starts at
         // zero.
         if (autoScroll.n) {
            autoScroll.n = false;
            long startTime = AnimationUtils.currentAnimationTimeMillis();
            scroller.e = startTime;
            scroller.g = -1L;
            scroller.f = startTime;
            scroller.h = 0.5F;
         }

         if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !autoScroll.e()) {
            autoScroll.p = false;
            return;
         }

         // A single ACTION_CANCEL (3) event is sent to the list view so its own touch handling
         // stops while scrolling takes over.
         if (autoScroll.o) {
            autoScroll.o = false;
            long uptime = SystemClock.uptimeMillis();
            MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0F, 0.0F, 0);
            listView.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
         }

         if (scroller.f == 0L) {
            throw new RuntimeException("Cannot compute scroll delta before calling start()");
         }

         long currentTime = AnimationUtils.currentAnimationTimeMillis();
         float value = scroller.a(currentTime);
         long elapsed = currentTime - scroller.f;
         scroller.f = currentTime;
         // The factor 4v(1 - v) peaks at v = 0.5. For example, v = 0.5, 16 ms elapsed and
         // scroller.d = 2 give a delta of 16 × 1.0 × 2 = 32.
         int delta = (int)(elapsed * (value * 4.0F + -4.0F * value * value) * scroller.d);
         autoScroll.r.scrollListBy(delta);
         WeakHashMap viewCompatMap = s0_2.a;
         // Re-posts itself for the next animation frame until one of the stop conditions above is
         // met.
         listView.postOnAnimation(this);
         break;
      }
      // scroller-independent: e.c() runs only while holding target.d's lock.
      case 18:
         synchronized(((o_2)this.target).d) {
            ((u3.d_2)((o_2)this.target).e).c();
         }
         break;
      case 19: {
         ExamWatchdog watchdog = (ExamWatchdog)this.target;
         GeofenceLocationListener listener = watchdog.monitorTask;
         // Stops polling once locationActive is false when this runs; otherwise it re-posts itself
         // every timeoutMs.
         if (watchdog.locationActive) {
            try {
               LocationManager manager = watchdog.locationManager;
               if (manager != null) {
                  manager.requestSingleUpdate("gps", listener, Looper.getMainLooper());
               }
            } catch (Exception gpsError) {
               // The network provider is tried only if the GPS request threw.
               try {
                  LocationManager manager = watchdog.locationManager;
                  if (manager != null) {
                     manager.requestSingleUpdate("network", listener, Looper.getMainLooper());
                  }
               } catch (Exception networkError) {
                  Object[] args = new Object[0];
                  p4.e_2.j(args);
               }
            }

            watchdog.handler.postDelayed(this, watchdog.timeoutMs);
         }
         break;
      }
      default:
         ((x0.d_2)this.target).n(0);
      }

   }
}
