/*
 * Wraps the layout_location_forbidden view tree so callers reach its views through typed fields.
 * Both inflate methods end in bind. bind looks up each required child by id, casts the root to
 * ConstraintLayout and passes the lot to the private constructor. A missing child stops binding
 * with an exception that names its id.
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

public final class LayoutLocationForbiddenBinding implements ViewBinding {
  /**
   * Same object as locationForbiddenLayout, because bind passes the one root view for both
   * parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout allowLayout;

  @NonNull
  public final TextView allowTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ConstraintLayout locationForbiddenLayout;

  @NonNull
  public final ImageView mascotImageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only caller and each view argument has already passed its null check.
   */
  private LayoutLocationForbiddenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout allowLayout, @NonNull TextView allowTextView,
      @NonNull TextView descriptionTextView, @NonNull ConstraintLayout locationForbiddenLayout,
      @NonNull ImageView mascotImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.allowLayout = allowLayout;
    this.allowTextView = allowTextView;
    this.descriptionTextView = descriptionTextView;
    this.locationForbiddenLayout = locationForbiddenLayout;
    this.mascotImageView = mascotImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationForbiddenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationForbiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, with attach forced
    // to false. Attaching happens at addView below, which throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_location_forbidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationForbiddenBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. A break therefore leaves id holding the first
    // child that was not found, and the code after the block turns it into the error.
    missingId: {
      id = R.id.allow_layout;
      ConstraintLayout allowLayout = ViewBindings.findChildViewById(rootView, id);
      if (allowLayout == null) {
        break missingId;
      }

      id = R.id.allow_text_view;
      TextView allowTextView = ViewBindings.findChildViewById(rootView, id);
      if (allowTextView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. The cast comes after three lookups, so a missing
      // allow_layout is reported before a root of the wrong type would throw ClassCastException.
      ConstraintLayout locationForbiddenLayout = (ConstraintLayout) rootView;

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

      return new LayoutLocationForbiddenBinding((ConstraintLayout) rootView, allowLayout,
          allowTextView, descriptionTextView, locationForbiddenLayout, mascotImageView,
          titleTextView);
    }
    // For example, if allow_text_view is absent, id still holds R.id.allow_text_view and the
    // message ends in id/allow_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
