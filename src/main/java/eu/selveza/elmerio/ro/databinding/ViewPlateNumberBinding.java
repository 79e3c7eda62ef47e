/*
 * Holds typed references to the seven views of the plate-number layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate overloads or
 * pass an already inflated view to bind. Both paths end in bind, which resolves every child once
 * and builds the binding through the private constructor. The fields are final and set only there,
 * so a binding stays tied to one view tree.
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

public final class ViewPlateNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addImageView;

  /**
   * A nested ConstraintLayout found under the root, separate from the view getRoot returns;
   * plateNrLayout below is found the same way.
   */
  @NonNull
  public final ConstraintLayout addPlateNrLayout;

  @NonNull
  public final ImageView arrowDownImageView;

  @NonNull
  public final TextView labelPlateNrTextView;

  @NonNull
  public final ConstraintLayout plateNrLayout;

  @NonNull
  public final TextView plateNrTextView;

  @NonNull
  public final ImageView vehicleNumberImageView;

  private ViewPlateNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addImageView, @NonNull ConstraintLayout addPlateNrLayout,
      @NonNull ImageView arrowDownImageView, @NonNull TextView labelPlateNrTextView,
      @NonNull ConstraintLayout plateNrLayout, @NonNull TextView plateNrTextView,
      @NonNull ImageView vehicleNumberImageView) {
    this.rootView = rootView;
    this.addImageView = addImageView;
    this.addPlateNrLayout = addPlateNrLayout;
    this.arrowDownImageView = arrowDownImageView;
    this.labelPlateNrTextView = labelPlateNrTextView;
    this.plateNrLayout = plateNrLayout;
    this.plateNrTextView = plateNrTextView;
    this.vehicleNumberImageView = vehicleNumberImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching, so the root gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static ViewPlateNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlateNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent while the check below decides whether to add the view; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.view_plate_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlateNumberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run in declaration order and stop at the first null. At that point id
    // holds that view's id, so the exception message carries its resource name rather than a bare
    // number.
    missingId: {
      id = R.id.add_image_view;
      ImageView addImageView = ViewBindings.findChildViewById(rootView, id);
      if (addImageView == null) {
        break missingId;
      }

      id = R.id.add_plate_nr_layout;
      ConstraintLayout addPlateNrLayout = ViewBindings.findChildViewById(rootView, id);
      if (addPlateNrLayout == null) {
        break missingId;
      }

      id = R.id.arrow_down_image_view;
      ImageView arrowDownImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownImageView == null) {
        break missingId;
      }

      id = R.id.label_plate_nr_text_view;
      TextView labelPlateNrTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelPlateNrTextView == null) {
        break missingId;
      }

      id = R.id.plate_nr_layout;
      ConstraintLayout plateNrLayout = ViewBindings.findChildViewById(rootView, id);
      if (plateNrLayout == null) {
        break missingId;
      }

      id = R.id.plate_nr_text_view;
      TextView plateNrTextView = ViewBindings.findChildViewById(rootView, id);
      if (plateNrTextView == null) {
        break missingId;
      }

      id = R.id.vehicle_number_image_view;
      ImageView vehicleNumberImageView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNumberImageView == null) {
        break missingId;
      }

      // Only the root is cast here, so a root of another type throws ClassCastException only after
      // all seven children were found.
      return new ViewPlateNumberBinding((ConstraintLayout) rootView, addImageView,
          addPlateNrLayout, arrowDownImageView, labelPlateNrTextView, plateNrLayout,
          plateNrTextView, vehicleNumberImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
