/*
 * Wraps the school-selection screen's layout so callers can reach its views through typed fields.
 * inflate builds the view tree from R.layout.activity_school_selection and passes it to bind. bind
 * looks up each required id in a fixed order and keeps five views plus the root. Callers use
 * getRoot() as the screen content and then work with the option row, start button, scan card, URL
 * field and progress bar. If any required id is absent, bind throws a NullPointerException naming
 * it, so removing or renaming one in the layout fails when binding happens rather than later.
 */
package com.mirerex.exambrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirerex.exambrowser.mcode.R;

public final class ActivitySchoolSelectionBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it is given to ScrollView, so the layout's
   * outermost element must be a ScrollView or bind throws ClassCastException.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout btnSaaSOption;

  @NonNull
  public final AppCompatButton btnStartDirectExam;

  @NonNull
  public final CardView cardScanQr;

  @NonNull
  public final EditText etExamUrl;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores its arguments as given, with no checks of its own. Going through bind is what ensures
   * each field refers to a view that was found.
   */
  public ActivitySchoolSelectionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout btnSaaSOption, @NonNull AppCompatButton btnStartDirectExam,
      @NonNull CardView cardScanQr, @NonNull EditText etExamUrl,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnSaaSOption = btnSaaSOption;
    this.btnStartDirectExam = btnStartDirectExam;
    this.cardScanQr = cardScanQr;
    this.etExamUrl = etExamUrl;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchoolSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchoolSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false, so parent only supplies layout params. Attaching
    // happens in the next step, which means bind always gets the layout's own root view.
    View root = inflater.inflate(R.layout.activity_school_selection, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchoolSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnSaaSOption;
      LinearLayout btnSaaSOption = ViewBindings.findChildViewById(rootView, id);
      if (btnSaaSOption == null) {
        break missingId;
      }

      id = R.id.btnStartDirectExam;
      AppCompatButton btnStartDirectExam = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDirectExam == null) {
        break missingId;
      }

      // cardDirectUrl, layoutDivider and layoutHeader are looked up only to require that they
      // exist. They are not passed to the constructor or kept in fields.
      id = R.id.cardDirectUrl;
      CardView cardDirectUrl = ViewBindings.findChildViewById(rootView, id);
      if (cardDirectUrl == null) {
        break missingId;
      }

      id = R.id.cardScanQr;
      CardView cardScanQr = ViewBindings.findChildViewById(rootView, id);
      if (cardScanQr == null) {
        break missingId;
      }

      id = R.id.etExamUrl;
      EditText etExamUrl = ViewBindings.findChildViewById(rootView, id);
      if (etExamUrl == null) {
        break missingId;
      }

      id = R.id.layoutDivider;
      LinearLayout layoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (layoutDivider == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivitySchoolSelectionBinding((ScrollView) rootView, btnSaaSOption,
          btnStartDirectExam, cardScanQr, etExamUrl, progressBar);
    }
    // Reached only through a break, with id holding the first missing id. For example, if
    // etExamUrl is absent, the earlier lookups succeeded and id is R.id.etExamUrl. getResourceName
    // turns that into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
