/*
 * Gives typed access to the assistive-touch layout: the main floating button, its container and
 * the four menu buttons. Both inflate methods build the layout and pass its root to bind, which
 * looks up every required child by id and throws as soon as one is absent. The instance only holds
 * the references it was built with and never changes after construction.
 */
package com.mirerex.exambrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirerex.exambrowser.mcode.R;

/**
 * Views of view_assistive_touch: the main button and the menu of four buttons above it.
 */
public final class ViewAssistiveTouchBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts whatever root it is given to LinearLayout,
   * so the layout's top view must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton btnBrightness;

  @NonNull
  public final FloatingActionButton btnExit;

  @NonNull
  public final FloatingActionButton btnRefresh;

  @NonNull
  public final FloatingActionButton btnRefreshToken;

  /**
   * The container is a required child looked up by id like the buttons, not the root itself.
   */
  @NonNull
  public final LinearLayout fabContainer;

  @NonNull
  public final FloatingActionButton fabMain;

  public ViewAssistiveTouchBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton btnBrightness,
      @NonNull FloatingActionButton btnExit,
      @NonNull FloatingActionButton btnRefresh,
      @NonNull FloatingActionButton btnRefreshToken,
      @NonNull LinearLayout fabContainer,
      @NonNull FloatingActionButton fabMain) {
    this.rootView = rootView;
    this.btnBrightness = btnBrightness;
    this.btnExit = btnExit;
    this.btnRefresh = btnRefresh;
    this.btnRefreshToken = btnRefreshToken;
    this.fabContainer = fabContainer;
    this.fabMain = fabMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAssistiveTouchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and the caller adds it
    // wherever it needs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAssistiveTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot is always false here, because inflating with true returns the parent rather than
    // the layout's own root, and bind must search the layout's root. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.view_assistive_touch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAssistiveTouchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id naming that view.
    // For example, if btnBrightness and btnExit are found but btnRefresh is not, id holds
    // R.id.btnRefresh when the block is left. Lookup order decides which of several missing views
    // is reported.
    missingId: {
      id = R.id.btnBrightness;
      FloatingActionButton btnBrightness = ViewBindings.findChildViewById(rootView, id);
      if (btnBrightness == null) {
        break missingId;
      }

      id = R.id.btnExit;
      FloatingActionButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      FloatingActionButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnRefreshToken;
      FloatingActionButton btnRefreshToken = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshToken == null) {
        break missingId;
      }

      id = R.id.fabContainer;
      LinearLayout fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.fabMain;
      FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
      if (fabMain == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast fails with ClassCastException if the
      // given root is not a LinearLayout.
      return new ViewAssistiveTouchBinding((LinearLayout) rootView, btnBrightness, btnExit, btnRefresh, btnRefreshToken, fabContainer, fabMain);
    }
    // Turns the numeric id back into its full resource name, so the message names the missing view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
