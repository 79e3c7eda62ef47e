/*
 * Binds the views of the layout_rca_owner_info layout, which holds text fields, labels, a radio
 * group and two radio buttons, to typed public fields for direct use by callers. Control enters
 * through inflate, which creates the layout and forwards its root to bind, or through bind itself
 * with a root built elsewhere. bind searches the root for each required id in a fixed order, and
 * the first id that is not found stops the search and turns into a NullPointerException carrying
 * that id's resource name. Only when every lookup succeeds does it call the private constructor.
 * The resulting fields and root never change afterwards.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

/**
 * The constructor is private, so instances come only from bind, and each field is then a non-null
 * view found under the same root.
 */
public final class LayoutRcaOwnerInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object bind stores in layoutOwnerInfo.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView autoVehicleDestination;

  @NonNull
  public final TextView caen;

  @NonNull
  public final EditText cnp;

  @NonNull
  public final EditText companyName;

  @NonNull
  public final EditText cui;

  @NonNull
  public final EditText firstName;

  /**
   * Typed as a plain View, so the lookup accepts whatever view class the layout places under this
   * id.
   */
  @NonNull
  public final View guideCenterH1;

  @NonNull
  public final EditText lastName;

  /**
   * Holds the root itself, cast by bind, rather than a child that was looked up.
   */
  @NonNull
  public final ConstraintLayout layoutOwnerInfo;

  @NonNull
  public final TextView lblAutoVehicleDestination;

  @NonNull
  public final TextView lblCaen;

  @NonNull
  public final TextView lblCnp;

  @NonNull
  public final TextView lblCompanyName;

  @NonNull
  public final TextView lblCui;

  @NonNull
  public final TextView lblFirstName;

  @NonNull
  public final TextView lblLastName;

  @NonNull
  public final TextView lblOwnerSeriesNumber;

  @NonNull
  public final EditText ownerSeriesNumber;

  /**
   * Found directly from the root by its own id, like the two radio buttons below. Neither lookup
   * goes through the other view.
   */
  @NonNull
  public final RadioGroup ownerTypeLayout;

  @NonNull
  public final RadioButton radioCompany;

  @NonNull
  public final RadioButton radioIndividual;

  /**
   * Just assigns fields, because bind has already rejected any missing view before calling this.
   */
  private LayoutRcaOwnerInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView autoVehicleDestination, @NonNull TextView caen, @NonNull EditText cnp,
      @NonNull EditText companyName, @NonNull EditText cui, @NonNull EditText firstName,
      @NonNull View guideCenterH1, @NonNull EditText lastName,
      @NonNull ConstraintLayout layoutOwnerInfo, @NonNull TextView lblAutoVehicleDestination,
      @NonNull TextView lblCaen, @NonNull TextView lblCnp, @NonNull TextView lblCompanyName,
      @NonNull TextView lblCui, @NonNull TextView lblFirstName, @NonNull TextView lblLastName,
      @NonNull TextView lblOwnerSeriesNumber, @NonNull EditText ownerSeriesNumber,
      @NonNull RadioGroup ownerTypeLayout, @NonNull RadioButton radioCompany,
      @NonNull RadioButton radioIndividual) {
    this.rootView = rootView;
    this.autoVehicleDestination = autoVehicleDestination;
    this.caen = caen;
    this.cnp = cnp;
    this.companyName = companyName;
    this.cui = cui;
    this.firstName = firstName;
    this.guideCenterH1 = guideCenterH1;
    this.lastName = lastName;
    this.layoutOwnerInfo = layoutOwnerInfo;
    this.lblAutoVehicleDestination = lblAutoVehicleDestination;
    this.lblCaen = lblCaen;
    this.lblCnp = lblCnp;
    this.lblCompanyName = lblCompanyName;
    this.lblCui = lblCui;
    this.lblFirstName = lblFirstName;
    this.lblLastName = lblLastName;
    this.lblOwnerSeriesNumber = lblOwnerSeriesNumber;
    this.ownerSeriesNumber = ownerSeriesNumber;
    this.ownerTypeLayout = ownerTypeLayout;
    this.radioCompany = radioCompany;
    this.radioIndividual = radioIndividual;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): no container supplies layout params, and nothing
   * is attached.
   */
  @NonNull
  public static LayoutRcaOwnerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRcaOwnerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the returned view is this layout's root and not the
    // parent. The parent only supplies layout params here, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.layout_rca_owner_info, parent, false);
    // When attachToParent is true, a null parent fails at addView. A non-null parent is required
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRcaOwnerInfoBinding bind(@NonNull View rootView) {
    // Each step writes the id it is about to look up into this variable, so a break leaves the
    // failing id here for the error message.
    int id;
    // A break out of this labeled block bypasses the return and reaches the throw below. The only
    // way to finish the block normally is the return.
    missingId: {
      id = R.id.auto_vehicle_destination;
      TextView autoVehicleDestination = ViewBindings.findChildViewById(rootView, id);
      if (autoVehicleDestination == null) {
        break missingId;
      }

      id = R.id.caen;
      TextView caen = ViewBindings.findChildViewById(rootView, id);
      if (caen == null) {
        break missingId;
      }

      id = R.id.cnp;
      EditText cnp = ViewBindings.findChildViewById(rootView, id);
      if (cnp == null) {
        break missingId;
      }

      id = R.id.company_name;
      EditText companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.cui;
      EditText cui = ViewBindings.findChildViewById(rootView, id);
      if (cui == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      // A lookup that finds nothing ends the whole search here, so none of the later ids are
      // checked.
      id = R.id.guide_center_h1;
      View guideCenterH1 = ViewBindings.findChildViewById(rootView, id);
      if (guideCenterH1 == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, but only after the
      // eight earlier lookups have succeeded.
      ConstraintLayout layoutOwnerInfo = (ConstraintLayout) rootView;

      id = R.id.lbl_auto_vehicle_destination;
      TextView lblAutoVehicleDestination = ViewBindings.findChildViewById(rootView, id);
      if (lblAutoVehicleDestination == null) {
        break missingId;
      }

      id = R.id.lbl_caen;
      TextView lblCaen = ViewBindings.findChildViewById(rootView, id);
      if (lblCaen == null) {
        break missingId;
      }

      id = R.id.lbl_cnp;
      TextView lblCnp = ViewBindings.findChildViewById(rootView, id);
      if (lblCnp == null) {
        break missingId;
      }

      id = R.id.lbl_company_name;
      TextView lblCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (lblCompanyName == null) {
        break missingId;
      }

      id = R.id.lbl_cui;
      TextView lblCui = ViewBindings.findChildViewById(rootView, id);
      if (lblCui == null) {
        break missingId;
      }

      id = R.id.lbl_first_name;
      TextView lblFirstName = ViewBindings.findChildViewById(rootView, id);
      if (lblFirstName == null) {
        break missingId;
      }

      id = R.id.lbl_last_name;
      TextView lblLastName = ViewBindings.findChildViewById(rootView, id);
      if (lblLastName == null) {
        break missingId;
      }

      id = R.id.lbl_owner_series_number;
      TextView lblOwnerSeriesNumber = ViewBindings.findChildViewById(rootView, id);
      if (lblOwnerSeriesNumber == null) {
        break missingId;
      }

      id = R.id.owner_series_number;
      EditText ownerSeriesNumber = ViewBindings.findChildViewById(rootView, id);
      if (ownerSeriesNumber == null) {
        break missingId;
      }

      id = R.id.owner_type_layout;
      RadioGroup ownerTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerTypeLayout == null) {
        break missingId;
      }

      // This id and radioIndividual are written in camel case in the layout, unlike the other ids,
      // so the R.id names match that spelling.
      id = R.id.radioCompany;
      RadioButton radioCompany = ViewBindings.findChildViewById(rootView, id);
      if (radioCompany == null) {
        break missingId;
      }

      id = R.id.radioIndividual;
      RadioButton radioIndividual = ViewBindings.findChildViewById(rootView, id);
      if (radioIndividual == null) {
        break missingId;
      }

      // The root is cast again here for the rootView field, so rootView and layoutOwnerInfo end up
      // as the same instance.
      return new LayoutRcaOwnerInfoBinding((ConstraintLayout) rootView, autoVehicleDestination, caen,
          cnp, companyName, cui, firstName, guideCenterH1, lastName, layoutOwnerInfo,
          lblAutoVehicleDestination, lblCaen, lblCnp, lblCompanyName, lblCui, lblFirstName,
          lblLastName, lblOwnerSeriesNumber, ownerSeriesNumber, ownerTypeLayout, radioCompany,
          radioIndividual);
    }
    // Example: with cnp absent and auto_vehicle_destination, caen present, the third lookup
    // breaks, id equals R.id.cnp, and the message ends with its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
