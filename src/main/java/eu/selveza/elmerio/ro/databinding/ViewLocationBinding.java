/*
 * Gives typed access to the five views inside the view_location layout: two images, a label, a
 * nested ConstraintLayout and a location text. The inflate overloads build the tree and pass its
 * root to bind. bind looks up each id in order, returns a binding when all are found, and
 * otherwise throws a NullPointerException that names the first missing id. After construction the
 * references never change.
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

public final class ViewLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView changeableImageView;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final TextView locationLabel;

  /**
   * A nested ConstraintLayout inside the root, separate from rootView, even though the two share a
   * type.
   */
  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final TextView locationTextView;

  /**
   * Only bind calls this, after confirming that all five views exist.
   */
  private ViewLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView changeableImageView, @NonNull ImageView flagImageView,
      @NonNull TextView locationLabel, @NonNull ConstraintLayout locationLayout,
      @NonNull TextView locationTextView) {
    this.rootView = rootView;
    this.changeableImageView = changeableImageView;
    this.flagImageView = flagImageView;
    this.locationLabel = locationLabel;
    this.locationLayout = locationLayout;
    this.locationTextView = locationTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root, so the later cast to ConstraintLayout
    // applies to this layout and not to the parent.
    View root = inflater.inflate(R.layout.view_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Before each lookup, id is set to the view being searched for, so a break exits with the
    // missing id ready for the error message; later ids go unchecked.
    missingId: {
      id = R.id.changeable_image_view;
      ImageView changeableImageView = ViewBindings.findChildViewById(rootView, id);
      if (changeableImageView == null) {
        break missingId;
      }

      id = R.id.flag_image_view;
      ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      id = R.id.location_label;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      // Found by id among the descendants of rootView, so this is the inner layout and never the
      // root itself.
      id = R.id.location_layout;
      ConstraintLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.location_text_view;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      // The outer root must also be a ConstraintLayout, or the cast throws ClassCastException.
      return new ViewLocationBinding((ConstraintLayout) rootView, changeableImageView, flagImageView,
          locationLabel, locationLayout, locationTextView);
    }
    // A missing location_text_view, for instance, yields Missing required view with ID:
    // package:id/location_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
