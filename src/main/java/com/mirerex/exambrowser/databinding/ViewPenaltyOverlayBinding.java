/*
 * Gives typed access to the penalty overlay: the card, its icon, the severity and description
 * texts, the countdown text, the progress bar and the fix button. The inflate methods build the
 * layout and pass its root to bind. bind checks the seven required children in a fixed order and
 * throws a NullPointerException naming the first one that is absent. The fields are final and set
 * once in the constructor.
 */
package com.mirerex.exambrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mirerex.exambrowser.mcode.R;

/**
 * Views of view_penalty_overlay: the freeze card with icon, severity, description, countdown and
 * the fix button.
 */
public final class ViewPenaltyOverlayBinding implements ViewBinding {
  /**
   * Root of the overlay layout; bind casts the given view to FrameLayout, so the layout's top view
   * must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnActionFix;

  /**
   * The card is a required child found by id, separate from the root frame.
   */
  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final TextView freezeTimerText;

  /**
   * One of the seven children bind requires, so a layout without it cannot be bound.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView severityLabel;

  @NonNull
  public final TextView violationDesc;

  @NonNull
  public final ImageView violationIcon;

  public ViewPenaltyOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnActionFix,
      @NonNull CardView cardContainer,
      @NonNull TextView freezeTimerText,
      @NonNull ProgressBar progressBar,
      @NonNull TextView severityLabel,
      @NonNull TextView violationDesc,
      @NonNull ImageView violationIcon) {
    this.rootView = rootView;
    this.btnActionFix = btnActionFix;
    this.cardContainer = cardContainer;
    this.freezeTimerText = freezeTimerText;
    this.progressBar = progressBar;
    this.severityLabel = severityLabel;
    this.violationDesc = violationDesc;
    this.violationIcon = violationIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPenaltyOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPenaltyOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachRoot true would return the parent instead of the overlay root, and bind
    // would then search the wrong view. The parent is passed only for its layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_penalty_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPenaltyOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so a break leaves it set to the view that came back
    // null. For example, if the first six views exist but violationIcon does not, every earlier
    // step passes and id ends as R.id.violationIcon.
    missingId: {
      id = R.id.btnActionFix;
      Button btnActionFix = ViewBindings.findChildViewById(rootView, id);
      if (btnActionFix == null) {
        break missingId;
      }

      id = R.id.cardContainer;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.freezeTimerText;
      TextView freezeTimerText = ViewBindings.findChildViewById(rootView, id);
      if (freezeTimerText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.severityLabel;
      TextView severityLabel = ViewBindings.findChildViewById(rootView, id);
      if (severityLabel == null) {
        break missingId;
      }

      id = R.id.violationDesc;
      TextView violationDesc = ViewBindings.findChildViewById(rootView, id);
      if (violationDesc == null) {
        break missingId;
      }

      id = R.id.violationIcon;
      ImageView violationIcon = ViewBindings.findChildViewById(rootView, id);
      if (violationIcon == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view. The cast of the root throws
      // ClassCastException if the layout's top view is not a FrameLayout.
      return new ViewPenaltyOverlayBinding((FrameLayout) rootView, btnActionFix, cardContainer, freezeTimerText, progressBar, severityLabel, violationDesc, violationIcon);
    }
    // getResourceName gives the id's full name for the message, so a mismatched layout is easy to
    // trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
