/*
 * Holds one final reference to each of the home layout's twenty-six child views plus its root, so
 * screens read views by field instead of by id. Either inflate overload hands the inflated root to
 * bind, which resolves the ids in field order and builds the binding only when all of them
 * resolve; otherwise it throws, naming the first absent id. The constructor trusts its arguments,
 * so bind is what guarantees the @NonNull fields.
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
import androidx.viewpager2.widget.ViewPager2;

import com.mirerex.exambrowser.mcode.R;

/**
 * Binds activity_home: the school's branding (header, accent, texts, slider), the last-session card,
 * the start button and the menu entries, under a FrameLayout root.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * bind casts the inflated root to FrameLayout for this field, yet getRoot hands it back as a
   * plain View.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * topDecor and bottomDecor are plain View, so any widget under these ids binds.
   */
  @NonNull
  public final View topDecor;

  @NonNull
  public final View bottomDecor;

  /**
   * CardView and ViewPager2 come from AndroidX libraries, so the layout must use those exact
   * classes or subclasses under these ids for bind's assignments to succeed.
   */
  @NonNull
  public final CardView headerCard;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView appNameText;

  @NonNull
  public final TextView devNameText;

  @NonNull
  public final CardView accentCard;

  @NonNull
  public final TextView accentText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView motivationText;

  @NonNull
  public final ViewPager2 viewPagerSlider;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView examText;

  @NonNull
  public final TextView exitPasswordText;

  @NonNull
  public final CardView sessionCard;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView violationText;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final TextView blockText;

  /**
   * Only the start control is typed Button; btnGuide, btnScanQr, btnTheme and btnRescue are
   * TextViews, and because Button extends TextView either widget binds under those ids.
   */
  @NonNull
  public final Button btnStartExam;

  @NonNull
  public final TextView btnGuide;

  @NonNull
  public final TextView btnScanQr;

  @NonNull
  public final TextView btnTheme;

  @NonNull
  public final TextView btnRescue;

  @NonNull
  public final TextView versionText;

  /**
   * Stores each argument as given without any check; a binding made here directly has none of the
   * guarantees that bind's lookups provide.
   */
  public ActivityHomeBinding(@NonNull FrameLayout rootView,
      @NonNull View topDecor,
      @NonNull View bottomDecor,
      @NonNull CardView headerCard,
      @NonNull ImageView logoImage,
      @NonNull TextView appNameText,
      @NonNull TextView devNameText,
      @NonNull CardView accentCard,
      @NonNull TextView accentText,
      @NonNull ProgressBar progressBar,
      @NonNull TextView motivationText,
      @NonNull ViewPager2 viewPagerSlider,
      @NonNull TextView infoText,
      @NonNull TextView examText,
      @NonNull TextView exitPasswordText,
      @NonNull CardView sessionCard,
      @NonNull TextView scoreText,
      @NonNull TextView durationText,
      @NonNull TextView violationText,
      @NonNull TextView warningText,
      @NonNull TextView blockText,
      @NonNull Button btnStartExam,
      @NonNull TextView btnGuide,
      @NonNull TextView btnScanQr,
      @NonNull TextView btnTheme,
      @NonNull TextView btnRescue,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.topDecor = topDecor;
    this.bottomDecor = bottomDecor;
    this.headerCard = headerCard;
    this.logoImage = logoImage;
    this.appNameText = appNameText;
    this.devNameText = devNameText;
    this.accentCard = accentCard;
    this.accentText = accentText;
    this.progressBar = progressBar;
    this.motivationText = motivationText;
    this.viewPagerSlider = viewPagerSlider;
    this.infoText = infoText;
    this.examText = examText;
    this.exitPasswordText = exitPasswordText;
    this.sessionCard = sessionCard;
    this.scoreText = scoreText;
    this.durationText = durationText;
    this.violationText = violationText;
    this.warningText = warningText;
    this.blockText = blockText;
    this.btnStartExam = btnStartExam;
    this.btnGuide = btnGuide;
    this.btnScanQr = btnScanQr;
    this.btnTheme = btnTheme;
    this.btnRescue = btnRescue;
    this.versionText = versionText;
  }

  /**
   * Keeps ViewBinding's View return type; callers that need the FrameLayout can read rootView
   * directly instead of casting.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent: the root comes back detached, and with no parent to generate
   * them from, its XML layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives layout params suited to parent, while still
    // returning the home layout's own root, the view bind expects. Attaching here would return
    // parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any hierarchy that holds all twenty-six ids beneath its root. There is no partial
   * result, so the first absent id aborts the call.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.topDecor;
      // ViewBindings.findChildViewById walks the root's children and their subtrees and returns
      // the first match. The root itself is skipped, so a root carrying topDecor's id would not
      // count.
      View topDecor = ViewBindings.findChildViewById(rootView, id);
      if (topDecor == null) {
        break missingId;
      }

      id = R.id.bottomDecor;
      View bottomDecor = ViewBindings.findChildViewById(rootView, id);
      if (bottomDecor == null) {
        break missingId;
      }

      id = R.id.headerCard;
      CardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.appNameText;
      TextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.devNameText;
      TextView devNameText = ViewBindings.findChildViewById(rootView, id);
      if (devNameText == null) {
        break missingId;
      }

      id = R.id.accentCard;
      CardView accentCard = ViewBindings.findChildViewById(rootView, id);
      if (accentCard == null) {
        break missingId;
      }

      id = R.id.accentText;
      TextView accentText = ViewBindings.findChildViewById(rootView, id);
      if (accentText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.motivationText;
      TextView motivationText = ViewBindings.findChildViewById(rootView, id);
      if (motivationText == null) {
        break missingId;
      }

      id = R.id.viewPagerSlider;
      ViewPager2 viewPagerSlider = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSlider == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.examText;
      TextView examText = ViewBindings.findChildViewById(rootView, id);
      if (examText == null) {
        break missingId;
      }

      id = R.id.exitPasswordText;
      TextView exitPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (exitPasswordText == null) {
        break missingId;
      }

      id = R.id.sessionCard;
      // Example: with both sessionCard and scoreText absent, the block leaves at sessionCard, so
      // the message names only that id even though scoreText is missing too.
      CardView sessionCard = ViewBindings.findChildViewById(rootView, id);
      if (sessionCard == null) {
        break missingId;
      }

      id = R.id.scoreText;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.violationText;
      TextView violationText = ViewBindings.findChildViewById(rootView, id);
      if (violationText == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.blockText;
      TextView blockText = ViewBindings.findChildViewById(rootView, id);
      if (blockText == null) {
        break missingId;
      }

      id = R.id.btnStartExam;
      // The typed assignment performs the cast, so a view under btnStartExam that is not a Button
      // throws ClassCastException here rather than taking the missing-id path.
      Button btnStartExam = ViewBindings.findChildViewById(rootView, id);
      if (btnStartExam == null) {
        break missingId;
      }

      id = R.id.btnGuide;
      TextView btnGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnGuide == null) {
        break missingId;
      }

      id = R.id.btnScanQr;
      TextView btnScanQr = ViewBindings.findChildViewById(rootView, id);
      if (btnScanQr == null) {
        break missingId;
      }

      id = R.id.btnTheme;
      TextView btnTheme = ViewBindings.findChildViewById(rootView, id);
      if (btnTheme == null) {
        break missingId;
      }

      id = R.id.btnRescue;
      TextView btnRescue = ViewBindings.findChildViewById(rootView, id);
      if (btnRescue == null) {
        break missingId;
      }

      id = R.id.versionText;
      // This is the final lookup; reaching the constructor call below proves every earlier lookup
      // succeeded, since each failure leaves the block.
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException, after all
      // twenty-six lookups have already succeeded.
      return new ActivityHomeBinding((FrameLayout) rootView, topDecor, bottomDecor, headerCard, logoImage, appNameText, devNameText, accentCard, accentText, progressBar, motivationText, viewPagerSlider, infoText, examText, exitPasswordText, sessionCard, scoreText, durationText, violationText, warningText, blockText, btnStartExam, btnGuide, btnScanQr, btnTheme, btnRescue, versionText);
    }
    // getResourceName yields the package:type/entry form, so the message names the absent view in
    // full; for example, it ends in id/versionText when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing was dereferenced; NullPointerException is simply how bind reports the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
