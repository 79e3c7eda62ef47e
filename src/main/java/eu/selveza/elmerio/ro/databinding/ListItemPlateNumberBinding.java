/*
 * Binds the list_item_plate_number layout: a delete image view and a plate number text view inside
 * a ConstraintLayout root. inflate creates the layout, optionally adds it to a parent, then calls
 * bind. bind finds both children by id and builds the binding, or throws NullPointerException
 * naming the first view it could not find, so a returned binding never holds a null field.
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

public final class ListItemPlateNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deletePlateNumberImageView;

  @NonNull
  public final TextView plateNumberTextView;

  /**
   * Private, so instances exist only through bind, which passes the image view first and the text
   * view second.
   */
  private ListItemPlateNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deletePlateNumberImageView, @NonNull TextView plateNumberTextView) {
    this.rootView = rootView;
    this.deletePlateNumberImageView = deletePlateNumberImageView;
    this.plateNumberTextView = plateNumberTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPlateNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPlateNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams from parent without
    // adding it. addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_plate_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPlateNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // delete_plate_number_image_view is looked up first, so when both views are missing the error
    // names that id.
    missingId: {
      id = R.id.delete_plate_number_image_view;
      ImageView deletePlateNumberImageView = ViewBindings.findChildViewById(rootView, id);
      if (deletePlateNumberImageView == null) {
        break missingId;
      }

      id = R.id.plate_number_text_view;
      TextView plateNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberTextView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new ListItemPlateNumberBinding((ConstraintLayout) rootView,
          deletePlateNumberImageView, plateNumberTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
