/*
 * Holds typed references to the five required views of the activity_onboarding layout. Both
 * inflate overloads build the layout and pass its root to bind, which finds each view by id among
 * the root's descendants and hands them by position to the private constructor. bind stops at the
 * first missing view and throws a NullPointerException naming its id.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeButtonOnboarding;

  @NonNull
  public final LinearLayout linearOnboarding;

  @NonNull
  public final ImageView nextButtonOnboarding;

  @NonNull
  public final ViewFlipper onboardingViewFlipper;

  @NonNull
  public final Button skipButtonOnboarding;

  /**
   * Two parameters are Buttons (close and skip), so swapping them in bind's call would compile and
   * bind each field to the other button.
   */
  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeButtonOnboarding, @NonNull LinearLayout linearOnboarding,
      @NonNull ImageView nextButtonOnboarding, @NonNull ViewFlipper onboardingViewFlipper,
      @NonNull Button skipButtonOnboarding) {
    this.rootView = rootView;
    this.closeButtonOnboarding = closeButtonOnboarding;
    this.linearOnboarding = linearOnboarding;
    this.nextButtonOnboarding = nextButtonOnboarding;
    this.onboardingViewFlipper = onboardingViewFlipper;
    this.skipButtonOnboarding = skipButtonOnboarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned root is the inflated view, not the parent.
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Example: if linear_onboarding is absent, id holds it when the break runs, the message names
    // it, and the three later views are never looked up.
    missingId: {
      id = R.id.close_button_onboarding;
      Button closeButtonOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonOnboarding == null) {
        break missingId;
      }

      id = R.id.linear_onboarding;
      LinearLayout linearOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (linearOnboarding == null) {
        break missingId;
      }

      id = R.id.next_button_onboarding;
      ImageView nextButtonOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonOnboarding == null) {
        break missingId;
      }

      id = R.id.onboarding_view_flipper;
      ViewFlipper onboardingViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (onboardingViewFlipper == null) {
        break missingId;
      }

      id = R.id.skip_button_onboarding;
      Button skipButtonOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (skipButtonOnboarding == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all five views are found, so a wrong root type
      // fails with a ClassCastException rather than with the missing-view message.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, closeButtonOnboarding,
          linearOnboarding, nextButtonOnboarding, onboardingViewFlipper, skipButtonOnboarding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
