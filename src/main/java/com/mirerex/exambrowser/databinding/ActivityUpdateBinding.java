/*
 * Binds the update screen layout, keeping only the root and the download button for callers.
 * inflate builds the tree from R.layout.activity_update and passes it to bind. bind also requires
 * an image and two text views to exist, and throws a NullPointerException naming the first missing
 * id if any of these four is absent.
 */
package com.mirerex.exambrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mirerex.exambrowser.mcode.R;

public final class ActivityUpdateBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so the layout's outermost element must be
   * one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDownload;

  public ActivityUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDownload) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false; attaching, if requested, is done explicitly
    // afterward, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnDownload;
      MaterialButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      // ivUpdate, tvMessage and tvTitle are looked up only to require them. They are not stored,
      // so text set elsewhere cannot reach them through this object.
      id = R.id.ivUpdate;
      ImageView ivUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityUpdateBinding((ConstraintLayout) rootView, btnDownload);
    }
    // Uses the last id assigned before the break. For example, if only tvTitle is missing, the
    // message names tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
