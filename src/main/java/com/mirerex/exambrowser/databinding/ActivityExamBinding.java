/*
 * Keeps a final reference to each view of the exam layout, found once by id so callers never
 * repeat the lookups. Both inflate overloads end in bind, which looks the views up in field order
 * and either builds the binding or throws, naming the first id it could not find. The constructor
 * only stores what it is given. Every field is @NonNull, so a binding built by bind always has all
 * twenty-five child views.
 */
package com.mirerex.exambrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mirerex.exambrowser.mcode.R;
import com.mirerex.exambrowser.ui.exam.overlay.AssistiveTouchView;
import com.mirerex.exambrowser.ui.exam.overlay.AuraView;
import com.mirerex.exambrowser.ui.exam.overlay.PenaltyOverlayView;
import com.mirerex.exambrowser.ui.exam.overlay.StartupOverlayView;

/**
 * Views of activity_exam, the exam screen. splashOverlay is the intro overlay.
 */
public final class ActivityExamBinding implements ViewBinding {
  /**
   * The layout's root, the same object getRoot returns and the one bind searches below; it is
   * never itself one of the looked-up ids.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final TextView aiStatusText;

  /**
   * The app's own view classes here (assistiveTouch, auraView, penaltyOverlay, splashOverlay) bind
   * only if the layout declares that class or a subclass under the id.
   */
  @NonNull
  public final AssistiveTouchView assistiveTouch;

  @NonNull
  public final AuraView auraView;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final TextView clockText;

  @NonNull
  public final ImageButton controlButton;

  @NonNull
  public final FrameLayout examContainer;

  @NonNull
  public final TextView examInfoText;

  @NonNull
  public final WebView examWebView;

  @NonNull
  public final ProgressBar globalLoader;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final LinearLayout lowLevelWarning;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ProgressBar noiseLevelBar;

  @NonNull
  public final PenaltyOverlayView penaltyOverlay;

  /**
   * Declared as plain View, like statusIndicator and touchBlocker, so any widget class under these
   * ids binds without a cast failure.
   */
  @NonNull
  public final View pulseIndicator;

  @NonNull
  public final StartupOverlayView splashOverlay;

  @NonNull
  public final TextView statusBadge;

  @NonNull
  public final View statusIndicator;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageButton toolButton;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final View touchBlocker;

  /**
   * The constructor is public but stores its arguments without checking them; bind is the path
   * that guarantees each argument was actually found in the layout.
   */
  public ActivityExamBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton actionButton,
      @NonNull TextView aiStatusText,
      @NonNull AssistiveTouchView assistiveTouch,
      @NonNull AuraView auraView,
      @NonNull FrameLayout cameraPreview,
      @NonNull TextView clockText,
      @NonNull ImageButton controlButton,
      @NonNull FrameLayout examContainer,
      @NonNull TextView examInfoText,
      @NonNull WebView examWebView,
      @NonNull ProgressBar globalLoader,
      @NonNull TextView levelText,
      @NonNull FrameLayout loadingLayout,
      @NonNull LinearLayout lowLevelWarning,
      @NonNull ImageButton menuButton,
      @NonNull ProgressBar noiseLevelBar,
      @NonNull PenaltyOverlayView penaltyOverlay,
      @NonNull View pulseIndicator,
      @NonNull StartupOverlayView splashOverlay,
      @NonNull TextView statusBadge,
      @NonNull View statusIndicator,
      @NonNull TextView statusText,
      @NonNull ImageButton toolButton,
      @NonNull LinearLayout topBar,
      @NonNull View touchBlocker) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.aiStatusText = aiStatusText;
    this.assistiveTouch = assistiveTouch;
    this.auraView = auraView;
    this.cameraPreview = cameraPreview;
    this.clockText = clockText;
    this.controlButton = controlButton;
    this.examContainer = examContainer;
    this.examInfoText = examInfoText;
    this.examWebView = examWebView;
    this.globalLoader = globalLoader;
    this.levelText = levelText;
    this.loadingLayout = loadingLayout;
    this.lowLevelWarning = lowLevelWarning;
    this.menuButton = menuButton;
    this.noiseLevelBar = noiseLevelBar;
    this.penaltyOverlay = penaltyOverlay;
    this.pulseIndicator = pulseIndicator;
    this.splashOverlay = splashOverlay;
    this.statusBadge = statusBadge;
    this.statusIndicator = statusIndicator;
    this.statusText = statusText;
    this.toolButton = toolButton;
    this.topBar = topBar;
    this.touchBlocker = touchBlocker;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers get the root's layout type
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes from XML are not turned into
   * layout params; the caller supplies those when adding the root somewhere.
   */
  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while still returning the layout's own root, which bind needs. Attaching inside
    // inflate would return parent instead.
    View root = inflater.inflate(R.layout.activity_exam, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also binds a hierarchy inflated by other means. No view in this layout is optional, so one
   * absent id fails the whole call and no partial binding is ever returned.
   */
  @NonNull
  public static ActivityExamBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionButton;
      // findChildViewById searches the root's children and their subtrees but not the root itself.
      // The generic result is cast at this assignment, so a view with this id but another class
      // throws ClassCastException here rather than coming back null.
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.aiStatusText;
      TextView aiStatusText = ViewBindings.findChildViewById(rootView, id);
      if (aiStatusText == null) {
        break missingId;
      }

      id = R.id.assistiveTouch;
      AssistiveTouchView assistiveTouch = ViewBindings.findChildViewById(rootView, id);
      if (assistiveTouch == null) {
        break missingId;
      }

      id = R.id.auraView;
      AuraView auraView = ViewBindings.findChildViewById(rootView, id);
      if (auraView == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.clockText;
      TextView clockText = ViewBindings.findChildViewById(rootView, id);
      if (clockText == null) {
        break missingId;
      }

      id = R.id.controlButton;
      ImageButton controlButton = ViewBindings.findChildViewById(rootView, id);
      if (controlButton == null) {
        break missingId;
      }

      id = R.id.examContainer;
      FrameLayout examContainer = ViewBindings.findChildViewById(rootView, id);
      if (examContainer == null) {
        break missingId;
      }

      id = R.id.examInfoText;
      TextView examInfoText = ViewBindings.findChildViewById(rootView, id);
      if (examInfoText == null) {
        break missingId;
      }

      id = R.id.examWebView;
      // Lookups follow field order, not layout order, so when several views are absent this
      // sequence alone decides which id gets reported.
      WebView examWebView = ViewBindings.findChildViewById(rootView, id);
      if (examWebView == null) {
        break missingId;
      }

      id = R.id.globalLoader;
      ProgressBar globalLoader = ViewBindings.findChildViewById(rootView, id);
      if (globalLoader == null) {
        break missingId;
      }

      id = R.id.levelText;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.lowLevelWarning;
      LinearLayout lowLevelWarning = ViewBindings.findChildViewById(rootView, id);
      if (lowLevelWarning == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.noiseLevelBar;
      ProgressBar noiseLevelBar = ViewBindings.findChildViewById(rootView, id);
      if (noiseLevelBar == null) {
        break missingId;
      }

      id = R.id.penaltyOverlay;
      PenaltyOverlayView penaltyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (penaltyOverlay == null) {
        break missingId;
      }

      id = R.id.pulseIndicator;
      // A View-typed lookup can only miss, never mismatch, so absence is the only way this id can
      // fail.
      View pulseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pulseIndicator == null) {
        break missingId;
      }

      id = R.id.splashOverlay;
      StartupOverlayView splashOverlay = ViewBindings.findChildViewById(rootView, id);
      if (splashOverlay == null) {
        break missingId;
      }

      id = R.id.statusBadge;
      TextView statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }

      id = R.id.statusIndicator;
      View statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.toolButton;
      ImageButton toolButton = ViewBindings.findChildViewById(rootView, id);
      if (toolButton == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.touchBlocker;
      View touchBlocker = ViewBindings.findChildViewById(rootView, id);
      if (touchBlocker == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; another root type fails here with
      // ClassCastException, after every child was already found.
      return new ActivityExamBinding((FrameLayout) rootView, actionButton, aiStatusText, assistiveTouch, auraView, cameraPreview, clockText, controlButton, examContainer, examInfoText, examWebView, globalLoader, levelText, loadingLayout, lowLevelWarning, menuButton, noiseLevelBar, penaltyOverlay, pulseIndicator, splashOverlay, statusBadge, statusIndicator, statusText, toolButton, topBar, touchBlocker);
    }
    // Example: if the layout lacks touchBlocker, the first twenty-four lookups succeed, id is left
    // at R.id.touchBlocker, and getResourceName turns it into the full package:id/touchBlocker
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing was dereferenced; NullPointerException is only the type bind uses to report an
    // absent view, with the resource name carried in its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
