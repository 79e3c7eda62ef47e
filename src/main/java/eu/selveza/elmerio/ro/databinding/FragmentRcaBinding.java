/*
 * Binds the fragment_rca layout and exposes a check button, a chassis-series input, an info icon,
 * a PlateNumberView and a label. As in the other bindings, the inflate methods delegate to bind.
 * bind resolves each id in a fixed order and either builds the binding or throws, naming the first
 * id it could not find. vehicleSelectLayout is not a separate child view but the root itself, so
 * only five of the six public fields come from id lookups.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;

public final class FragmentRcaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCheckPlate;

  @NonNull
  public final EditText chassisSeries;

  @NonNull
  public final ImageView infoChassis;

  @NonNull
  public final PlateNumberView plateNumberView;

  /**
   * Same instance as rootView and as the value of getRoot, not a distinct child view.
   */
  @NonNull
  public final ConstraintLayout vehicleSelectLayout;

  @NonNull
  public final TextView vehicleTypeLabelTextView;

  private FragmentRcaBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCheckPlate,
      @NonNull EditText chassisSeries, @NonNull ImageView infoChassis,
      @NonNull PlateNumberView plateNumberView, @NonNull ConstraintLayout vehicleSelectLayout,
      @NonNull TextView vehicleTypeLabelTextView) {
    this.rootView = rootView;
    this.btnCheckPlate = btnCheckPlate;
    this.chassisSeries = chassisSeries;
    this.infoChassis = infoChassis;
    this.plateNumberView = plateNumberView;
    this.vehicleSelectLayout = vehicleSelectLayout;
    this.vehicleTypeLabelTextView = vehicleTypeLabelTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRcaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRcaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand below. A null parent with attachToParent true fails
    // on the addView call.
    View root = inflater.inflate(R.layout.fragment_rca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRcaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_check_plate;
      Button btnCheckPlate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckPlate == null) {
        break missingId;
      }

      id = R.id.chassis_series;
      EditText chassisSeries = ViewBindings.findChildViewById(rootView, id);
      if (chassisSeries == null) {
        break missingId;
      }

      id = R.id.info_chassis;
      ImageView infoChassis = ViewBindings.findChildViewById(rootView, id);
      if (infoChassis == null) {
        break missingId;
      }

      // The id name also appears in the parking binding, but the lookup searches only within this
      // root, so each binding gets the PlateNumberView instance from its own tree.
      id = R.id.plate_number_view;
      PlateNumberView plateNumberView = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberView == null) {
        break missingId;
      }

      // Taken from the root by cast instead of a lookup, and id is left at plate_number_view. If
      // this cast fails, a ClassCastException is thrown and the missing-view exception below is
      // never reached.
      ConstraintLayout vehicleSelectLayout = (ConstraintLayout) rootView;

      id = R.id.vehicle_type_label_text_view;
      TextView vehicleTypeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeLabelTextView == null) {
        break missingId;
      }

      return new FragmentRcaBinding((ConstraintLayout) rootView, btnCheckPlate, chassisSeries,
          infoChassis, plateNumberView, vehicleSelectLayout, vehicleTypeLabelTextView);
    }
    // id holds whichever lookup broke out of the block. For a tree that has btn_check_plate but
    // lacks chassis_series, the message names chassis_series, and later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
