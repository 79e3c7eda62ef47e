/*
 * Binds the fragment_onboarding_fines layout, a ConstraintLayout, to typed fields for its
 * description text, mascot image and title text. inflate builds the tree and passes its root to
 * bind, which looks up each child by id and stops at the first missing one.
 * fragmentOnboardingFines is the root itself, so it and getRoot return the same view.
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

public final class FragmentOnboardingFinesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Not a child: bind fills this from the root by cast, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout fragmentOnboardingFines;

  @NonNull
  public final ImageView mascotImageView;

  @NonNull
  public final TextView titleTextView;

  private FragmentOnboardingFinesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionTextView,
      @NonNull ConstraintLayout fragmentOnboardingFines, @NonNull ImageView mascotImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.fragmentOnboardingFines = fragmentOnboardingFines;
    this.mascotImageView = mascotImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingFinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingFinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the ConstraintLayout root is returned for bind. attachToParent true
    // then adds it by hand and so needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_fines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingFinesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each lookup sets id first, so after a break id identifies the missing view. For example, an
    // absent title_text_view leaves id at R.id.title_text_view for the error message.
    missingId: {
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // Taken from the root by cast, so it cannot be missing, and id keeps the description
      // lookup's value. A root of another type fails here with ClassCastException, after the
      // description lookup has succeeded.
      ConstraintLayout fragmentOnboardingFines = (ConstraintLayout) rootView;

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

      // Reached only when all three child lookups succeed. rootView and fragmentOnboardingFines
      // are the same ConstraintLayout.
      return new FragmentOnboardingFinesBinding((ConstraintLayout) rootView, descriptionTextView,
          fragmentOnboardingFines, mascotImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
