/*
 * Binds the guide dialog layout, exposing its scrolling root and the close card. inflate creates
 * the tree from R.layout.dialog_app_guide, and bind requires btnCloseGuide to exist, throwing a
 * NullPointerException with its resource name when it does not.
 */
package com.mirerex.exambrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirerex.exambrowser.mcode.R;

public final class DialogAppGuideBinding implements ViewBinding {
  /**
   * bind casts the passed view to NestedScrollView, so the layout must have one as its outermost
   * element.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final CardView btnCloseGuide;

  public DialogAppGuideBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView btnCloseGuide) {
    this.rootView = rootView;
    this.btnCloseGuide = btnCloseGuide;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches only if asked. A null parent with attachToParent
    // true makes addView throw.
    View root = inflater.inflate(R.layout.dialog_app_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnCloseGuide;
      CardView btnCloseGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseGuide == null) {
        break missingId;
      }

      return new DialogAppGuideBinding((NestedScrollView) rootView, btnCloseGuide);
    }
    // Only btnCloseGuide can be missing here, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
