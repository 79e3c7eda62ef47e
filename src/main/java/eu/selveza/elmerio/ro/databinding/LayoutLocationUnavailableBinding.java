/*
 * Binds the layout_location_unavailable layout: a ConstraintLayout root holding two text views and
 * an image view. inflate creates the view tree and may add it to a parent, then bind collects the
 * three children by id. The resulting object keeps these references unchanged and does nothing
 * else with them.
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

public final class LayoutLocationUnavailableBinding implements ViewBinding {
  /**
   * Same object as locationUnavailableLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView locationUnavailableDescriptionTextView;

  @NonNull
  public final ConstraintLayout locationUnavailableLayout;

  @NonNull
  public final TextView locationUnavailableTitleTextView;

  @NonNull
  public final ImageView mascotImageView;

  private LayoutLocationUnavailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView locationUnavailableDescriptionTextView,
      @NonNull ConstraintLayout locationUnavailableLayout,
      @NonNull TextView locationUnavailableTitleTextView, @NonNull ImageView mascotImageView) {
    this.rootView = rootView;
    this.locationUnavailableDescriptionTextView = locationUnavailableDescriptionTextView;
    this.locationUnavailableLayout = locationUnavailableLayout;
    this.locationUnavailableTitleTextView = locationUnavailableTitleTextView;
    this.mascotImageView = mascotImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationUnavailableBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is not attached and has no layout params until the
    // caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationUnavailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added with addView below
    // instead, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_location_unavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationUnavailableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field-name order. The first id that yields null ends the block, and the ids
      // after it are not searched.
      id = R.id.location_unavailable_description_text_view;
      TextView locationUnavailableDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationUnavailableDescriptionTextView == null) {
        break missingId;
      }

      // Cast without a lookup. A root of another type throws ClassCastException here, but only
      // after the description view was found.
      ConstraintLayout locationUnavailableLayout = (ConstraintLayout) rootView;

      id = R.id.location_unavailable_title_text_view;
      TextView locationUnavailableTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationUnavailableTitleTextView == null) {
        break missingId;
      }

      id = R.id.mascot_image_view;
      ImageView mascotImageView = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageView == null) {
        break missingId;
      }

      return new LayoutLocationUnavailableBinding((ConstraintLayout) rootView,
          locationUnavailableDescriptionTextView, locationUnavailableLayout,
          locationUnavailableTitleTextView, mascotImageView);
    }
    // getResourceName returns a name of the form package:type/entry. A missing mascot_image_view
    // therefore gives a message ending in id/mascot_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
