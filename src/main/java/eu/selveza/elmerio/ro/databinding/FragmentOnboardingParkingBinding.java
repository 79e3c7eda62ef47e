/*
 * Wraps the inflated fragment_onboarding_parking layout. Callers reach its root ConstraintLayout,
 * title and description TextViews and mascot ImageView through final fields, so no further lookups
 * are needed. Both inflate overloads end in bind. bind finds each required child by id and then
 * either builds the holder or throws, naming the first id it could not find. The root is held
 * twice: privately for getRoot and publicly as fragmentOnboardingParking.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class FragmentOnboardingParkingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Same object as the root view; bind casts rootView to fill this field rather than searching for
   * a child.
   */
  @NonNull
  public final ConstraintLayout fragmentOnboardingParking;

  @NonNull
  public final ImageView mascotImageView;

  @NonNull
  public final TextView titleTextView;

  private FragmentOnboardingParkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull ConstraintLayout fragmentOnboardingParking,
      @NonNull ImageView mascotImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.fragmentOnboardingParking = fragmentOnboardingParking;
    this.mascotImageView = mascotImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingParkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching happens
    // separately below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_parking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingParkingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id just tried, so the
    // exception reports the first missing view in lookup order.
    missingId: {
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the
      // description check has passed.
      ConstraintLayout fragmentOnboardingParking = (ConstraintLayout) rootView;

      id = R.id.mascot_image_view;
      ImageView mascotImageView = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new FragmentOnboardingParkingBinding((ConstraintLayout) rootView, descriptionTextView,
          fragmentOnboardingParking, mascotImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
