/*
 * Binds the single-slide item layout: a FrameLayout root holding one ImageView. inflate creates
 * the tree from R.layout.item_slider and hands it to bind. bind requires ivSlide and throws a
 * NullPointerException naming it if it is absent.
 */
package com.mirerex.exambrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirerex.exambrowser.mcode.R;

public final class ItemSliderBinding implements ViewBinding {
  /**
   * bind casts the view it receives to FrameLayout, so the item layout's outermost element must be
   * one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivSlide;

  public ItemSliderBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSlide) {
    this.rootView = rootView;
    this.ivSlide = ivSlide;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the item is only sized against parent and left detached. Passing
    // true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSliderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivSlide;
      ImageView ivSlide = ViewBindings.findChildViewById(rootView, id);
      if (ivSlide == null) {
        break missingId;
      }

      return new ItemSliderBinding((FrameLayout) rootView, ivSlide);
    }
    // ivSlide is the only lookup, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
