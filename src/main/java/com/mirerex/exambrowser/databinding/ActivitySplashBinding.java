/*
 * Binds the splash layout. The layout has four step rows (Ai, Auth, Config, Security), each with
 * an icon frame, a progress bar and two text views, plus a logo, an overall progress bar and
 * progress, status and name text. inflate builds the tree from R.layout.activity_splash and hands
 * it to bind. bind looks up 26 ids in a fixed order and throws on the first one that is missing,
 * then keeps 21 of the views plus the root. The layout ids and the field names differ, so the
 * argument order in bind is the only place that links each id to its field.
 */
package com.mirerex.exambrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirerex.exambrowser.mcode.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so the layout's outermost element must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView devNameText;

  /**
   * Holds the view found under id ivLogo.
   */
  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView statusText;

  /**
   * Holds the view found under id tvStepAiCheck. The matching stepAiText holds tvStepAi, and the
   * other three steps follow the same pairing.
   */
  @NonNull
  public final TextView stepAiCheckText;

  /**
   * Found under id ivStepAi but typed as FrameLayout, not ImageView, so ImageView methods cannot
   * be called on it directly. The other three step icon fields are typed the same way.
   */
  @NonNull
  public final FrameLayout stepAiIcon;

  /**
   * Holds the view found under id pbStepAi. Each step's progress bar is its own view, separate
   * from the overall progressBar.
   */
  @NonNull
  public final ProgressBar stepAiProgress;

  @NonNull
  public final TextView stepAiText;

  @NonNull
  public final TextView stepAuthCheckText;

  @NonNull
  public final FrameLayout stepAuthIcon;

  @NonNull
  public final ProgressBar stepAuthProgress;

  @NonNull
  public final TextView stepAuthText;

  @NonNull
  public final TextView stepConfigCheckText;

  @NonNull
  public final FrameLayout stepConfigIcon;

  @NonNull
  public final ProgressBar stepConfigProgress;

  @NonNull
  public final TextView stepConfigText;

  @NonNull
  public final TextView stepSecurityCheckText;

  @NonNull
  public final FrameLayout stepSecurityIcon;

  @NonNull
  public final ProgressBar stepSecurityProgress;

  @NonNull
  public final TextView stepSecurityText;

  /**
   * Parameters are grouped by view type rather than in field order, and bind passes all 22 of them
   * by position. Many share the type TextView or ProgressBar, so swapping two still compiles but
   * wires the wrong view to a field, for example putting tvStepAi into stepAiCheckText.
   */
  public ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoImage,
      @NonNull FrameLayout stepAiIcon, @NonNull FrameLayout stepAuthIcon,
      @NonNull FrameLayout stepConfigIcon, @NonNull FrameLayout stepSecurityIcon,
      @NonNull ProgressBar stepAiProgress, @NonNull ProgressBar stepAuthProgress,
      @NonNull ProgressBar stepConfigProgress, @NonNull ProgressBar stepSecurityProgress,
      @NonNull ProgressBar progressBar, @NonNull TextView devNameText,
      @NonNull TextView progressText, @NonNull TextView statusText,
      @NonNull TextView stepAiText, @NonNull TextView stepAiCheckText,
      @NonNull TextView stepAuthText, @NonNull TextView stepAuthCheckText,
      @NonNull TextView stepConfigText, @NonNull TextView stepConfigCheckText,
      @NonNull TextView stepSecurityText, @NonNull TextView stepSecurityCheckText) {
    this.rootView = rootView;
    this.devNameText = devNameText;
    this.logoImage = logoImage;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.statusText = statusText;
    this.stepAiCheckText = stepAiCheckText;
    this.stepAiIcon = stepAiIcon;
    this.stepAiProgress = stepAiProgress;
    this.stepAiText = stepAiText;
    this.stepAuthCheckText = stepAuthCheckText;
    this.stepAuthIcon = stepAuthIcon;
    this.stepAuthProgress = stepAuthProgress;
    this.stepAuthText = stepAuthText;
    this.stepConfigCheckText = stepConfigCheckText;
    this.stepConfigIcon = stepConfigIcon;
    this.stepConfigProgress = stepConfigProgress;
    this.stepConfigText = stepConfigText;
    this.stepSecurityCheckText = stepSecurityCheckText;
    this.stepSecurityIcon = stepSecurityIcon;
    this.stepSecurityProgress = stepSecurityProgress;
    this.stepSecurityText = stepSecurityText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: only the first one
      // hit is named.
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivStepAi;
      FrameLayout ivStepAi = ViewBindings.findChildViewById(rootView, id);
      if (ivStepAi == null) {
        break missingId;
      }

      id = R.id.ivStepAuth;
      FrameLayout ivStepAuth = ViewBindings.findChildViewById(rootView, id);
      if (ivStepAuth == null) {
        break missingId;
      }

      id = R.id.ivStepConfig;
      FrameLayout ivStepConfig = ViewBindings.findChildViewById(rootView, id);
      if (ivStepConfig == null) {
        break missingId;
      }

      id = R.id.ivStepSecurity;
      FrameLayout ivStepSecurity = ViewBindings.findChildViewById(rootView, id);
      if (ivStepSecurity == null) {
        break missingId;
      }

      id = R.id.pbStepAi;
      ProgressBar pbStepAi = ViewBindings.findChildViewById(rootView, id);
      if (pbStepAi == null) {
        break missingId;
      }

      id = R.id.pbStepAuth;
      ProgressBar pbStepAuth = ViewBindings.findChildViewById(rootView, id);
      if (pbStepAuth == null) {
        break missingId;
      }

      id = R.id.pbStepConfig;
      ProgressBar pbStepConfig = ViewBindings.findChildViewById(rootView, id);
      if (pbStepConfig == null) {
        break missingId;
      }

      id = R.id.pbStepSecurity;
      ProgressBar pbStepSecurity = ViewBindings.findChildViewById(rootView, id);
      if (pbStepSecurity == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The four step row containers, and tvAppName further down, are checked only for presence.
      // They are not handed to the constructor.
      id = R.id.stepAi;
      LinearLayout stepAi = ViewBindings.findChildViewById(rootView, id);
      if (stepAi == null) {
        break missingId;
      }

      id = R.id.stepAuth;
      LinearLayout stepAuth = ViewBindings.findChildViewById(rootView, id);
      if (stepAuth == null) {
        break missingId;
      }

      id = R.id.stepConfig;
      LinearLayout stepConfig = ViewBindings.findChildViewById(rootView, id);
      if (stepConfig == null) {
        break missingId;
      }

      id = R.id.stepSecurity;
      LinearLayout stepSecurity = ViewBindings.findChildViewById(rootView, id);
      if (stepSecurity == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvDevName;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStepAi;
      TextView tvStepAi = ViewBindings.findChildViewById(rootView, id);
      if (tvStepAi == null) {
        break missingId;
      }

      id = R.id.tvStepAiCheck;
      TextView tvStepAiCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvStepAiCheck == null) {
        break missingId;
      }

      id = R.id.tvStepAuth;
      TextView tvStepAuth = ViewBindings.findChildViewById(rootView, id);
      if (tvStepAuth == null) {
        break missingId;
      }

      id = R.id.tvStepAuthCheck;
      TextView tvStepAuthCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvStepAuthCheck == null) {
        break missingId;
      }

      id = R.id.tvStepConfig;
      TextView tvStepConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvStepConfig == null) {
        break missingId;
      }

      id = R.id.tvStepConfigCheck;
      TextView tvStepConfigCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvStepConfigCheck == null) {
        break missingId;
      }

      id = R.id.tvStepSecurity;
      TextView tvStepSecurity = ViewBindings.findChildViewById(rootView, id);
      if (tvStepSecurity == null) {
        break missingId;
      }

      id = R.id.tvStepSecurityCheck;
      TextView tvStepSecurityCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvStepSecurityCheck == null) {
        break missingId;
      }

      // Renames views as it passes them: ivLogo becomes logoImage, ivStep* become the step*Icon
      // fields, pbStep* become step*Progress, and tvDevName, tvProgress and tvStatus become
      // devNameText, progressText and statusText. This argument order must stay in step with the
      // constructor's parameter list.
      return new ActivitySplashBinding((LinearLayout) rootView, ivLogo, ivStepAi, ivStepAuth,
          ivStepConfig, ivStepSecurity, pbStepAi, pbStepAuth, pbStepConfig, pbStepSecurity,
          progressBar, tvDevName, tvProgress, tvStatus, tvStepAi, tvStepAiCheck, tvStepAuth,
          tvStepAuthCheck, tvStepConfig, tvStepConfigCheck, tvStepSecurity, tvStepSecurityCheck);
    }
    // id holds the first missing id at this point, because every break happens right after that id
    // is assigned and its lookup returns null. The message carries the resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
