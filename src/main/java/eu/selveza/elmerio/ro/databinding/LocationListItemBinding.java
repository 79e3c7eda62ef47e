/*
 * Gives typed access to the three children of the location_list_item layout: a check image, a flag
 * image and a location name text. The inflate overloads produce the view tree and feed its root to
 * bind. bind resolves the ids in order and throws on the first absent one, so a returned binding
 * has all three views.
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

public final class LocationListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkedImageView;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final TextView locationNameTextView;

  private LocationListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkedImageView, @NonNull ImageView flagImageView,
      @NonNull TextView locationNameTextView) {
    this.rootView = rootView;
    this.checkedImageView = checkedImageView;
    this.flagImageView = flagImageView;
    this.locationNameTextView = locationNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view: no parent, and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root because false is passed; with true the parent would come back and
    // the lookups in bind would run against it.
    View root = inflater.inflate(R.layout.location_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a break, id holds the first id that was not found, and the code after the block reports
    // it.
    missingId: {
      // checked_image_view and flag_image_view are ids shared with other layouts. Searching only
      // under rootView keeps the result inside this item.
      id = R.id.checked_image_view;
      ImageView checkedImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkedImageView == null) {
        break missingId;
      }

      id = R.id.flag_image_view;
      ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      id = R.id.location_name_text_view;
      TextView locationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationNameTextView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new LocationListItemBinding((ConstraintLayout) rootView, checkedImageView,
          flagImageView, locationNameTextView);
    }
    // For example, a missing flag_image_view produces Missing required view with ID:
    // package:id/flag_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
