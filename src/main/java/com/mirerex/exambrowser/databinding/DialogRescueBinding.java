/*
 * Binds the rescue dialog layout: a LinearLayout root holding a cancel text view, a confirm card
 * and a code field. inflate builds the tree from R.layout.dialog_rescue and hands it to bind. bind
 * requires all three ids and throws a NullPointerException naming the first one that is missing.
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

public final class DialogRescueBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as TextView, not a Button, so the cancel action is a tappable text view.
   */
  @NonNull
  public final TextView btnCancelRescue;

  /**
   * The confirm action is a CardView, so click handling belongs on the card.
   */
  @NonNull
  public final CardView btnConfirmRescue;

  /**
   * Input field for the code. Callers read the entered text from it.
   */
  @NonNull
  public final EditText etRescueCode;

  public DialogRescueBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancelRescue,
      @NonNull CardView btnConfirmRescue, @NonNull EditText etRescueCode) {
    this.rootView = rootView;
    this.btnCancelRescue = btnCancelRescue;
    this.btnConfirmRescue = btnConfirmRescue;
    this.etRescueCode = etRescueCode;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRescueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRescueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false. The explicit attach afterward needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rescue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRescueBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnCancelRescue;
      TextView btnCancelRescue = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRescue == null) {
        break missingId;
      }

      id = R.id.btnConfirmRescue;
      CardView btnConfirmRescue = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmRescue == null) {
        break missingId;
      }

      // Checked last, so a missing code field is reported only if both buttons were found.
      id = R.id.etRescueCode;
      EditText etRescueCode = ViewBindings.findChildViewById(rootView, id);
      if (etRescueCode == null) {
        break missingId;
      }

      return new DialogRescueBinding((LinearLayout) rootView, btnCancelRescue, btnConfirmRescue,
          etRescueCode);
    }
    // id still holds the id whose lookup returned null. getResourceName turns it into the name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
