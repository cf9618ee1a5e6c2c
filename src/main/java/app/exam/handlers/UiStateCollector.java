/*
 * Collects flow values and turns them into screen updates for one of three activities, chosen by
 * kind. Kind 0 takes an integer score in ExamActivity and maps it to a safety level that drives
 * the aura pulse and the status badge. Kind 1 takes a possibly null SessionData in HomeActivity
 * and either fills or hides the session card. Any other kind takes a splash UiState in
 * SplashActivity and advances the startup steps, opens the next screen or shows a blocking dialog.
 * The target activity must match kind because each branch casts it, and emit returns Unit without
 * suspending.
 */
package app.exam.handlers;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.SplashLogoListener;
import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.databinding.ActivityExamBinding;
import com.mirerex.exambrowser.databinding.ActivityHomeBinding;
import com.mirerex.exambrowser.databinding.ActivitySplashBinding;
import com.mirerex.exambrowser.mcode.R;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import com.mirerex.exambrowser.ui.exam.overlay.AuraView;
import com.mirerex.exambrowser.ui.home.HomeActivity;
import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity;
import com.mirerex.exambrowser.ui.splash.SplashActivity;
import com.mirerex.exambrowser.ui.update.UpdateActivity;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import overlay.SafetyLevel;
import app.config.BlockedState;
import app.config.ErrorState;
import app.config.IdleState;
import app.config.InitialState;
import app.config.LoadingState;
import app.config.OfflineState;
import app.config.ReadyState;
import app.config.SplashDialogClickListener;
import app.config.UiState;
import app.config.UpdateRequiredState;
import app.sytarel.ExamUiController;
import app.session.SessionData;

public final class UiStateCollector implements kotlinx.coroutines.flow.FlowCollector<Object> {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity target;

    public UiStateCollector(androidx.appcompat.app.AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The scope argument is not kept; this constructor only fixes the splash kind.
     */
    public UiStateCollector(SplashActivity splashActivity, kotlinx.coroutines.CoroutineScope scope) {
        this.kind = 2;
        this.target = splashActivity;
    }

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        androidx.appcompat.app.AppCompatActivity owner = this.target;
        switch (kind) {
            case 0: {
                // the score decides the aura level shown around the exam
                int score = ((Number) value).intValue();
                SafetyLevel level;
                // Thresholds: 80 and above is SAFE, 50 to 79 is WARNING and below 50 is DANGER.
                // For example, 65 gives WARNING and 49 gives DANGER.
                if (score >= 80) {
                    level = SafetyLevel.SAFE;
                } else if (score >= 50) {
                    level = SafetyLevel.WARNING;
                } else {
                    level = SafetyLevel.DANGER;
                }
                ExamUiController examUiController = ((ExamActivity) owner).examUIManager;
                // Before the UI controller exists a score is ignored; later scores still update
                // the view.
                if (examUiController != null) {
                    ActivityExamBinding activityExamBinding = examUiController.binding;
                    AuraView auraView = activityExamBinding.auraView;
                    // The aura changes only when the level changes, while the badge below is set
                    // and animated on every score, even when the level is unchanged.
                    if (auraView.safetyLevel != level) {
                        auraView.safetyLevel = level;
                        // Pulse length follows level order: SAFE 3000 ms, WARNING 1500 ms and
                        // DANGER 600 ms, so danger pulses fastest. A detached view only stores the
                        // level and is invalidated.
                        if (auraView.isAttachedToWindow()) {
                            int ordinal = level.ordinal();
                            long pulseDuration;
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    if (ordinal != 2) {
                                        throw new kotlin.NoWhenBranchMatchedException();
                                    }
                                    pulseDuration = 600L;
                                } else {
                                    pulseDuration = 1500L;
                                }
                            } else {
                                pulseDuration = 3000L;
                            }
                            auraView.startPulse(pulseDuration);
                        }
                        auraView.invalidate();
                    }
                    // Each Triple holds the label, the background colour and the text colour; the
                    // text is white at every level.
                    int badgeOrdinal = level.ordinal();
                    Triple<String, String, String> badge;
                    if (badgeOrdinal != 0) {
                        if (badgeOrdinal != 1) {
                            if (badgeOrdinal != 2) {
                                throw new kotlin.NoWhenBranchMatchedException();
                            }
                            badge = new Triple<>("PELANGGARAN  ✕", "#F44336", "#FFFFFF");
                        } else {
                            badge = new Triple<>("PERINGATAN  ⚠", "#FF9800", "#FFFFFF");
                        }
                    } else {
                        badge = new Triple<>("AMAN  ✓", "#4CAF50", "#FFFFFF");
                    }
                    TextView textView = activityExamBinding.statusBadge;
                    textView.setText(badge.getFirst());
                    textView.setTextColor(Color.parseColor(badge.getThird()));
                    textView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(badge.getSecond())));
                    // A brief 10% grow-and-shrink over 250 ms marks each update.
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(textView, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.1f, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.1f, 1.0f));
                    Intrinsics.checkNotNullExpressionValue(animator, "ofPropertyValuesHolder(...)");
                    animator.setDuration(250);
                    animator.start();
                }
                break;
            }
            case 1: {
                SessionData sytarelSessionData = (SessionData) value;
                HomeActivity homeActivity = (HomeActivity) owner;
                // A null session hides the card, so Home shows no summary until one exists.
                if (sytarelSessionData != null) {
                    int score = sytarelSessionData.score;
                    // The score feeds the progress view as well as the percent text below.
                    homeActivity.updateProgress(score);
                    ActivityHomeBinding cardBinding = homeActivity.binding;
                    // Each binding read is checked again, and any one of them throws if binding is
                    // not yet set.
                    if (cardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    cardBinding.sessionCard.setVisibility(View.VISIBLE);

                    ActivityHomeBinding scoreBinding = homeActivity.binding;
                    if (scoreBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // A score of 85 shows as "85%"; the counts below are shown the same way, each
                    // followed by its own unit word.
                    scoreBinding.scoreText.setText(score + "%");

                    ActivityHomeBinding durationBinding = homeActivity.binding;
                    if (durationBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    durationBinding.durationText.setText(sytarelSessionData.durationMinutes + " menit");

                    ActivityHomeBinding violationBinding = homeActivity.binding;
                    if (violationBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    violationBinding.violationText.setText(sytarelSessionData.violationCount + " pelanggaran");

                    ActivityHomeBinding warningBinding = homeActivity.binding;
                    if (warningBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    warningBinding.warningText.setText(sytarelSessionData.warningCount + " peringatan");

                    ActivityHomeBinding blockBinding = homeActivity.binding;
                    if (blockBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    blockBinding.blockText.setText(sytarelSessionData.blockCount + " blokir");
                } else {
                    ActivityHomeBinding hiddenBinding = homeActivity.binding;
                    if (hiddenBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    hiddenBinding.sessionCard.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                UiState splashState = (UiState) value;
                SplashActivity splashActivity = (SplashActivity) owner;
                // Splash states map to fixed steps and progress values. Loading activates step 0
                // at 10, Idle completes step 0 and activates step 1 at 40, and Initial completes
                // steps 0 and 1 and activates step 2 at 65.
                if (splashState instanceof LoadingState) {
                    SplashActivity.markStepActive(splashActivity, 0, "Menghubungkan ke server…", 10);
                } else if (splashState instanceof IdleState) {
                    SplashActivity.markStepDone(splashActivity, 0);
                    SplashActivity.markStepActive(splashActivity, 1, "Memuat konfigurasi…", 40);
                } else if (splashState instanceof InitialState) {
                    SplashActivity.markStepDone(splashActivity, 0);
                    SplashActivity.markStepDone(splashActivity, 1);
                    SplashActivity.markStepActive(splashActivity, 2, "Memeriksa keamanan perangkat…", 65);
                } else if (splashState instanceof ReadyState) {
                    SplashActivity.markStepDone(splashActivity, 0);
                    SplashActivity.markStepDone(splashActivity, 1);
                    SplashActivity.markStepDone(splashActivity, 2);
                    // A failure while marking step 3 is ignored, so progress still reaches 100 and
                    // the flow moves on.
                    try {
                        SplashActivity.markStepDone(splashActivity, 3);
                    } catch (Throwable th) {
                    }
                    splashActivity.updateProgress(100, "Siap");
                    ActivitySplashBinding splashBinding = splashActivity.binding;
                    if (splashBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView developerName = splashBinding.devNameText;
                    String devName = ((ReadyState) splashState).config.getDevName();
                    developerName.setText(devName);
                    String logoUrl = ((ReadyState) splashState).config.getLogoUrl();
                    // Without a logo URL, Home opens at once. Otherwise Home is not opened here,
                    // and the logo is loaded round-cropped with a SplashLogoListener attached.
                    if (StringsKt.isBlank(logoUrl)) {
                        splashActivity.openHome();
                    } else {
                        ActivitySplashBinding logoBinding = splashActivity.binding;
                        if (logoBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ImageView logoImage = logoBinding.logoImage;
                        coil.ImageLoader loader = coil.Coil.imageLoader(logoImage.getContext());
                        coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(logoImage.getContext());
                        builder.data(logoUrl);
                        builder.target(logoImage);
                        builder.crossfade(true);
                        builder.transformations(new coil.transform.CircleCropTransformation());
                        builder.listener(new SplashLogoListener(11, splashActivity));
                        loader.enqueue(builder.build());
                    }
                } else if (splashState instanceof UpdateRequiredState) {
                    String url = ((UpdateRequiredState) splashState).updateUrl;
                    // A finishing or destroyed splash starts nothing, so an update state that
                    // arrives late has no effect.
                    if (!splashActivity.isFinishing() && !splashActivity.isDestroyed()) {
                        Intent intent = new Intent(splashActivity, UpdateActivity.class);
                        intent.putExtra("extra_update_url", url);
                        splashActivity.startActivity(intent);
                        splashActivity.finish();
                    }
                } else if (splashState instanceof BlockedState) {
                    // The violation's toString becomes the dialog message, and the dialog cannot
                    // be cancelled, so its button is the only way out.
                    ViolationType violation = ((BlockedState) splashState).violation;
                    ActivitySplashBinding splashBinding = splashActivity.binding;
                    if (splashBinding != null) {
                        splashBinding.statusText.setText("Pemeriksaan Keamanan Gagal");
                        com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(splashActivity);
                        dialogBuilder.setIcon(R.drawable.ic_warning);
                        dialogBuilder.setTitle("Perangkat Tidak Aman");
                        dialogBuilder.setMessage(violation.toString());
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setPositiveButton("Tutup", new SplashDialogClickListener(splashActivity, 1));
                        dialogBuilder.show();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else if (splashState instanceof ErrorState) {
                    ActivitySplashBinding splashBinding = splashActivity.binding;
                    if (splashBinding != null) {
                        // Progress stays at its current value; only the status text changes.
                        splashActivity.updateProgress(splashBinding.progressBar.getProgress(), "Proses Terhenti");
                        String errorMessage = ((ErrorState) splashState).message;
                        com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(splashActivity);
                        dialogBuilder.setIcon(R.drawable.ic_warning);
                        dialogBuilder.setTitle("Peringatan Sistem");
                        dialogBuilder.setMessage(errorMessage);
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setPositiveButton("Tutup Aplikasi", new SplashDialogClickListener(splashActivity, 0));
                        dialogBuilder.show();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    // Offline is the last expected state, and any other UiState subtype throws
                    // NoWhenBranchMatchedException.
                    if (!(splashState instanceof OfflineState)) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    // Offline sends the user to school selection and closes the splash.
                    splashActivity.startActivity(new Intent(splashActivity, SchoolSelectionActivity.class));
                    splashActivity.finish();
                }
                break;
            }
        }
        return unit;
    }
}
