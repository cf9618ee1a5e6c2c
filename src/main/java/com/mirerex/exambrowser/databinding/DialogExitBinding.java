/*
 * Binds the exit dialog layout: a LinearLayout root with a cancel text view, a confirm card and a
 * password field. inflate creates the tree from R.layout.dialog_exit, and bind fetches all three
 * ids in order. bind throws a NullPointerException naming the first id that is missing.
 */
package com.mirerex.exambrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirerex.exambrowser.mcode.R;

public final class DialogExitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as TextView, so the cancel action is a tapped text view rather than a Button.
   */
  @NonNull
  public final TextView btnCancel;

  /**
   * The confirm action is a CardView. Click handling must be attached to the card itself.
   */
  @NonNull
  public final CardView btnConfirmExit;

  /**
   * Password input field. Callers read what was entered from here.
   */
  @NonNull
  public final EditText etPassword;

  public DialogExitBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull CardView btnConfirmExit, @NonNull EditText etPassword) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirmExit = btnConfirmExit;
    this.etPassword = etPassword;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. If attachToParent is true, parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so it decides which missing id gets reported.
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirmExit;
      CardView btnConfirmExit = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmExit == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      return new DialogExitBinding((LinearLayout) rootView, btnCancel, btnConfirmExit, etPassword);
    }
    // Reached only after a failed lookup. For example, if etPassword is missing, the message names
    // etPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
