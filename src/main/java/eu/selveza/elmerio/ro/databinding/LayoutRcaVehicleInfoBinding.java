/*
 * Holds typed references to the views of the layout_rca_vehicle_info layout, so callers can reach
 * each input, label, info icon and radio button without their own lookups. Instances come only
 * from bind. inflate calls bind after inflating the layout, and callers can also call bind
 * directly on a view they have already inflated. bind looks up each child by resource id in a
 * fixed order and stops at the first one that is absent, throwing NullPointerException with that
 * id's name, so a returned binding has every field set. The root must be a ConstraintLayout;
 * getRoot returns it, and layoutVehicleInfo refers to the same object.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

/**
 * Each field matches one view in the layout. All are final and set once by the private
 * constructor, so a binding never changes which views it points to after bind returns.
 */
public final class LayoutRcaVehicleInfoBinding implements ViewBinding {
  /**
   * This is the same object as layoutVehicleInfo; it stays private and is handed out through
   * getRoot so the ViewBinding interface can return the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two RadioGroup fields are bound separately from radioCar, radioMoto, radioTrailers and
   * radioVan; which buttons sit in which group is set by the layout, not by this class.
   */
  @NonNull
  public final RadioGroup autoTypeLine1;

  @NonNull
  public final RadioGroup autoTypeLine2;

  @NonNull
  public final EditText civ;

  @NonNull
  public final ConstraintLayout constraintLayoutRcaVehicleInfo;

  @NonNull
  public final EditText cylindricalCapacity;

  @NonNull
  public final TextView fuelLayout;

  /**
   * Declared as a plain View, so callers must cast it to use anything beyond View methods.
   */
  @NonNull
  public final View guideCenterH;

  @NonNull
  public final ImageView infoCiv;

  @NonNull
  public final ImageView infoCylindrical;

  @NonNull
  public final ImageView infoMass;

  @NonNull
  public final ImageView infoModel;

  @NonNull
  public final ImageView infoPower;

  @NonNull
  public final ImageView infoSeats;

  @NonNull
  public final ImageView infoYear;

  @NonNull
  public final TextView itpExpDate;

  /**
   * Not found by a lookup: bind assigns the root view itself here, so this field and getRoot
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layoutVehicleInfo;

  @NonNull
  public final TextView lblCiv;

  @NonNull
  public final TextView lblCylindricalCapacity;

  @NonNull
  public final TextView lblDateItpExp;

  @NonNull
  public final TextView lblFuel;

  @NonNull
  public final TextView lblMass;

  @NonNull
  public final TextView lblPower;

  @NonNull
  public final TextView lblSeats;

  @NonNull
  public final TextView lblVehicleAutoType;

  @NonNull
  public final TextView lblVehicleBrand;

  @NonNull
  public final TextView lblVehicleModel;

  @NonNull
  public final TextView lblVehicleSubType;

  @NonNull
  public final TextView lblYear;

  @NonNull
  public final EditText mass;

  @NonNull
  public final EditText power;

  @NonNull
  public final RadioButton radioCar;

  @NonNull
  public final RadioButton radioMoto;

  @NonNull
  public final RadioButton radioTrailers;

  @NonNull
  public final RadioButton radioVan;

  @NonNull
  public final ScrollView rcaVehicleInfoScrollView;

  @NonNull
  public final EditText seats;

  @NonNull
  public final TextView vehicleAutoTypeDropdown;

  @NonNull
  public final TextView vehicleBrand;

  @NonNull
  public final EditText vehicleModel;

  @NonNull
  public final TextView vehicleSubType;

  @NonNull
  public final EditText year;

  /**
   * Private, so bind is the only way to create a binding. Parameters arrive in exactly the order
   * bind passes them, so adding or removing a view means changing the field, this parameter list,
   * the assignment and the lookup in bind together.
   */
  private LayoutRcaVehicleInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup autoTypeLine1, @NonNull RadioGroup autoTypeLine2, @NonNull EditText civ,
      @NonNull ConstraintLayout constraintLayoutRcaVehicleInfo,
      @NonNull EditText cylindricalCapacity, @NonNull TextView fuelLayout, @NonNull View guideCenterH,
      @NonNull ImageView infoCiv, @NonNull ImageView infoCylindrical, @NonNull ImageView infoMass,
      @NonNull ImageView infoModel, @NonNull ImageView infoPower, @NonNull ImageView infoSeats,
      @NonNull ImageView infoYear, @NonNull TextView itpExpDate,
      @NonNull ConstraintLayout layoutVehicleInfo, @NonNull TextView lblCiv,
      @NonNull TextView lblCylindricalCapacity, @NonNull TextView lblDateItpExp,
      @NonNull TextView lblFuel, @NonNull TextView lblMass, @NonNull TextView lblPower,
      @NonNull TextView lblSeats, @NonNull TextView lblVehicleAutoType,
      @NonNull TextView lblVehicleBrand, @NonNull TextView lblVehicleModel,
      @NonNull TextView lblVehicleSubType, @NonNull TextView lblYear, @NonNull EditText mass,
      @NonNull EditText power, @NonNull RadioButton radioCar, @NonNull RadioButton radioMoto,
      @NonNull RadioButton radioTrailers, @NonNull RadioButton radioVan,
      @NonNull ScrollView rcaVehicleInfoScrollView, @NonNull EditText seats,
      @NonNull TextView vehicleAutoTypeDropdown, @NonNull TextView vehicleBrand,
      @NonNull EditText vehicleModel, @NonNull TextView vehicleSubType, @NonNull EditText year) {
    this.rootView = rootView;
    this.autoTypeLine1 = autoTypeLine1;
    this.autoTypeLine2 = autoTypeLine2;
    this.civ = civ;
    this.constraintLayoutRcaVehicleInfo = constraintLayoutRcaVehicleInfo;
    this.cylindricalCapacity = cylindricalCapacity;
    this.fuelLayout = fuelLayout;
    this.guideCenterH = guideCenterH;
    this.infoCiv = infoCiv;
    this.infoCylindrical = infoCylindrical;
    this.infoMass = infoMass;
    this.infoModel = infoModel;
    this.infoPower = infoPower;
    this.infoSeats = infoSeats;
    this.infoYear = infoYear;
    this.itpExpDate = itpExpDate;
    this.layoutVehicleInfo = layoutVehicleInfo;
    this.lblCiv = lblCiv;
    this.lblCylindricalCapacity = lblCylindricalCapacity;
    this.lblDateItpExp = lblDateItpExp;
    this.lblFuel = lblFuel;
    this.lblMass = lblMass;
    this.lblPower = lblPower;
    this.lblSeats = lblSeats;
    this.lblVehicleAutoType = lblVehicleAutoType;
    this.lblVehicleBrand = lblVehicleBrand;
    this.lblVehicleModel = lblVehicleModel;
    this.lblVehicleSubType = lblVehicleSubType;
    this.lblYear = lblYear;
    this.mass = mass;
    this.power = power;
    this.radioCar = radioCar;
    this.radioMoto = radioMoto;
    this.radioTrailers = radioTrailers;
    this.radioVan = radioVan;
    this.rcaVehicleInfoScrollView = rcaVehicleInfoScrollView;
    this.seats = seats;
    this.vehicleAutoTypeDropdown = vehicleAutoTypeDropdown;
    this.vehicleBrand = vehicleBrand;
    this.vehicleModel = vehicleModel;
    this.vehicleSubType = vehicleSubType;
    this.year = year;
  }

  /**
   * Returns the root held since construction; it is the view to place on screen or hand to a
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's own layout_ attributes from XML get
   * no LayoutParams; the caller must supply them when adding the root later.
   */
  @NonNull
  public static LayoutRcaVehicleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it only shapes the root's LayoutParams; attaching is a separate step
   * controlled by attachToParent.
   */
  @NonNull
  public static LayoutRcaVehicleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. Attaching is done by hand below, which keeps the value passed to bind a
    // ConstraintLayout either way.
    View root = inflater.inflate(R.layout.layout_rca_vehicle_info, parent, false);
    // Precondition: attachToParent true needs a non-null parent, otherwise the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing view still throws even when the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view that is already inflated, not only ones from inflate. rootView must be a
   * ConstraintLayout, since it is cast for layoutVehicleInfo and again at the end; otherwise a
   * ClassCastException is thrown once the lookups before the first cast succeed.
   */
  @NonNull
  public static LayoutRcaVehicleInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below with break,
    // skipping the remaining lookups and the constructor call; the only normal exit from the block
    // is the return.
    missingId: {
      // Lookups run in this fixed order, and id is overwritten before each one. For example, if
      // civ is missing, id still equals R.id.civ when the break runs, so the message names civ,
      // and the lookups from constraint_layout_rca_vehicle_info onward never happen.
      id = R.id.auto_type_line1;
      RadioGroup autoTypeLine1 = ViewBindings.findChildViewById(rootView, id);
      if (autoTypeLine1 == null) {
        break missingId;
      }

      id = R.id.auto_type_line2;
      RadioGroup autoTypeLine2 = ViewBindings.findChildViewById(rootView, id);
      if (autoTypeLine2 == null) {
        break missingId;
      }

      id = R.id.civ;
      EditText civ = ViewBindings.findChildViewById(rootView, id);
      if (civ == null) {
        break missingId;
      }

      id = R.id.constraint_layout_rca_vehicle_info;
      ConstraintLayout constraintLayoutRcaVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutRcaVehicleInfo == null) {
        break missingId;
      }

      id = R.id.cylindrical_capacity;
      EditText cylindricalCapacity = ViewBindings.findChildViewById(rootView, id);
      if (cylindricalCapacity == null) {
        break missingId;
      }

      id = R.id.fuel_layout;
      TextView fuelLayout = ViewBindings.findChildViewById(rootView, id);
      if (fuelLayout == null) {
        break missingId;
      }

      // This view is required like every other entry; a layout without it fails binding even
      // though the field is typed as a plain View.
      id = R.id.guide_center_h;
      View guideCenterH = ViewBindings.findChildViewById(rootView, id);
      if (guideCenterH == null) {
        break missingId;
      }

      id = R.id.info_civ;
      ImageView infoCiv = ViewBindings.findChildViewById(rootView, id);
      if (infoCiv == null) {
        break missingId;
      }

      id = R.id.info_cylindrical;
      ImageView infoCylindrical = ViewBindings.findChildViewById(rootView, id);
      if (infoCylindrical == null) {
        break missingId;
      }

      id = R.id.info_mass;
      ImageView infoMass = ViewBindings.findChildViewById(rootView, id);
      if (infoMass == null) {
        break missingId;
      }

      id = R.id.info_model;
      ImageView infoModel = ViewBindings.findChildViewById(rootView, id);
      if (infoModel == null) {
        break missingId;
      }

      id = R.id.info_power;
      ImageView infoPower = ViewBindings.findChildViewById(rootView, id);
      if (infoPower == null) {
        break missingId;
      }

      id = R.id.info_seats;
      ImageView infoSeats = ViewBindings.findChildViewById(rootView, id);
      if (infoSeats == null) {
        break missingId;
      }

      id = R.id.info_year;
      ImageView infoYear = ViewBindings.findChildViewById(rootView, id);
      if (infoYear == null) {
        break missingId;
      }

      id = R.id.itp_exp_date;
      TextView itpExpDate = ViewBindings.findChildViewById(rootView, id);
      if (itpExpDate == null) {
        break missingId;
      }

      // The root is taken as layoutVehicleInfo without a lookup and without changing id; a root
      // that is not a ConstraintLayout throws ClassCastException here rather than reaching the
      // missing-view path.
      ConstraintLayout layoutVehicleInfo = (ConstraintLayout) rootView;

      id = R.id.lbl_civ;
      TextView lblCiv = ViewBindings.findChildViewById(rootView, id);
      if (lblCiv == null) {
        break missingId;
      }

      id = R.id.lbl_cylindrical_capacity;
      TextView lblCylindricalCapacity = ViewBindings.findChildViewById(rootView, id);
      if (lblCylindricalCapacity == null) {
        break missingId;
      }

      id = R.id.lbl_date_itp_exp;
      TextView lblDateItpExp = ViewBindings.findChildViewById(rootView, id);
      if (lblDateItpExp == null) {
        break missingId;
      }

      id = R.id.lbl_fuel;
      TextView lblFuel = ViewBindings.findChildViewById(rootView, id);
      if (lblFuel == null) {
        break missingId;
      }

      id = R.id.lbl_mass;
      TextView lblMass = ViewBindings.findChildViewById(rootView, id);
      if (lblMass == null) {
        break missingId;
      }

      id = R.id.lbl_power;
      TextView lblPower = ViewBindings.findChildViewById(rootView, id);
      if (lblPower == null) {
        break missingId;
      }

      id = R.id.lbl_seats;
      TextView lblSeats = ViewBindings.findChildViewById(rootView, id);
      if (lblSeats == null) {
        break missingId;
      }

      id = R.id.lbl_vehicle_auto_type;
      TextView lblVehicleAutoType = ViewBindings.findChildViewById(rootView, id);
      if (lblVehicleAutoType == null) {
        break missingId;
      }

      id = R.id.lbl_vehicle_brand;
      TextView lblVehicleBrand = ViewBindings.findChildViewById(rootView, id);
      if (lblVehicleBrand == null) {
        break missingId;
      }

      id = R.id.lbl_vehicle_model;
      TextView lblVehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (lblVehicleModel == null) {
        break missingId;
      }

      id = R.id.lbl_vehicle_sub_type;
      TextView lblVehicleSubType = ViewBindings.findChildViewById(rootView, id);
      if (lblVehicleSubType == null) {
        break missingId;
      }

      id = R.id.lbl_year;
      TextView lblYear = ViewBindings.findChildViewById(rootView, id);
      if (lblYear == null) {
        break missingId;
      }

      id = R.id.mass;
      EditText mass = ViewBindings.findChildViewById(rootView, id);
      if (mass == null) {
        break missingId;
      }

      id = R.id.power;
      EditText power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.radioCar;
      RadioButton radioCar = ViewBindings.findChildViewById(rootView, id);
      if (radioCar == null) {
        break missingId;
      }

      id = R.id.radioMoto;
      RadioButton radioMoto = ViewBindings.findChildViewById(rootView, id);
      if (radioMoto == null) {
        break missingId;
      }

      id = R.id.radioTrailers;
      RadioButton radioTrailers = ViewBindings.findChildViewById(rootView, id);
      if (radioTrailers == null) {
        break missingId;
      }

      id = R.id.radioVan;
      RadioButton radioVan = ViewBindings.findChildViewById(rootView, id);
      if (radioVan == null) {
        break missingId;
      }

      id = R.id.rca_vehicle_info_scroll_view;
      ScrollView rcaVehicleInfoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rcaVehicleInfoScrollView == null) {
        break missingId;
      }

      id = R.id.seats;
      EditText seats = ViewBindings.findChildViewById(rootView, id);
      if (seats == null) {
        break missingId;
      }

      id = R.id.vehicle_auto_type_dropdown;
      TextView vehicleAutoTypeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (vehicleAutoTypeDropdown == null) {
        break missingId;
      }

      id = R.id.vehicle_brand;
      TextView vehicleBrand = ViewBindings.findChildViewById(rootView, id);
      if (vehicleBrand == null) {
        break missingId;
      }

      id = R.id.vehicle_model;
      EditText vehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModel == null) {
        break missingId;
      }

      id = R.id.vehicle_sub_type;
      TextView vehicleSubType = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSubType == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means every listed view was found,
      // which is what lets every field be declared NonNull.
      id = R.id.year;
      EditText year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // rootView is cast again for the root field. The argument order must match the constructor's
      // parameter list one for one; many neighbouring arguments share a type, so a swap would
      // still compile but bind the wrong views.
      return new LayoutRcaVehicleInfoBinding((ConstraintLayout) rootView, autoTypeLine1,
          autoTypeLine2, civ, constraintLayoutRcaVehicleInfo, cylindricalCapacity, fuelLayout,
          guideCenterH, infoCiv, infoCylindrical, infoMass, infoModel, infoPower, infoSeats,
          infoYear, itpExpDate, layoutVehicleInfo, lblCiv, lblCylindricalCapacity, lblDateItpExp,
          lblFuel, lblMass, lblPower, lblSeats, lblVehicleAutoType, lblVehicleBrand,
          lblVehicleModel, lblVehicleSubType, lblYear, mass, power, radioCar, radioMoto,
          radioTrailers, radioVan, rcaVehicleInfoScrollView, seats, vehicleAutoTypeDropdown,
          vehicleBrand, vehicleModel, vehicleSubType, year);
    }
    // Reached only through a break. id holds the resource id of the first view that was not found,
    // and getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException carrying the resource name, not as a null
    // field, so callers never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
