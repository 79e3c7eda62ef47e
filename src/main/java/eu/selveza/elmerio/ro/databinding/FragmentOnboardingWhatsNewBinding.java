/*
 * Gives typed access to the fragment_onboarding_whats_new layout: the root ConstraintLayout, two
 * TextViews for title and description, and a mascot ImageView. The inflate overloads build the
 * tree and hand it to bind. bind checks description, then mascot, then title, and stops at the
 * first missing one with an exception carrying its resource name.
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

public final class FragmentOnboardingWhatsNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Points at the same view as rootView; kept as a public field while rootView is only exposed
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout fragmentOnboardingWhatsNew;

  @NonNull
  public final ImageView mascotImageView;

  @NonNull
  public final TextView titleTextView;

  private FragmentOnboardingWhatsNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull ConstraintLayout fragmentOnboardingWhatsNew,
      @NonNull ImageView mascotImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.fragmentOnboardingWhatsNew = fragmentOnboardingWhatsNew;
    this.mascotImageView = mascotImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below, not by the inflater, so the inflater only
    // uses the parent for layout params.
    View root = inflater.inflate(R.layout.fragment_onboarding_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingWhatsNewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every missing-view check share one throw below. Only the return
    // inside it skips that throw.
    missingId: {
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      ConstraintLayout fragmentOnboardingWhatsNew = (ConstraintLayout) rootView;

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

      // Only reached once all three children were found, so every field of the new holder is
      // non-null.
      return new FragmentOnboardingWhatsNewBinding((ConstraintLayout) rootView,
          descriptionTextView, fragmentOnboardingWhatsNew, mascotImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
