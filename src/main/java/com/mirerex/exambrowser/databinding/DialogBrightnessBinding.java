/*
 * Binds the brightness dialog layout: a LinearLayout root holding a done button and a seek bar.
 * inflate creates the tree from R.layout.dialog_brightness, and bind looks up both ids in order.
 * bind throws a NullPointerException naming the first one that is missing.
 */
package com.mirerex.exambrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mirerex.exambrowser.mcode.R;

public final class DialogBrightnessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A MaterialButton; the view found under btnDone must be of that class.
   */
  @NonNull
  public final MaterialButton btnDone;

  /**
   * The seek bar that callers read or set. Its range comes from the layout, not from this class.
   */
  @NonNull
  public final SeekBar seekBarBrightness;

  public DialogBrightnessBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnDone,
      @NonNull SeekBar seekBarBrightness) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.seekBarBrightness = seekBarBrightness;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false here; attaching is handled separately below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_brightness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrightnessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnDone;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // Checked after btnDone, so if both are missing, the error names btnDone.
      id = R.id.seekBarBrightness;
      SeekBar seekBarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBrightness == null) {
        break missingId;
      }

      return new DialogBrightnessBinding((LinearLayout) rootView, btnDone, seekBarBrightness);
    }
    // Builds the error text from the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
