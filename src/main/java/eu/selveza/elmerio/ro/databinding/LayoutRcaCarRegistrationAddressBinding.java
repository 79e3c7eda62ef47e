/*
 * Binds layout_rca_car_registration_address: a ConstraintLayout root with nineteen required
 * children, seven EditText, eleven TextView and one plain View. Callers either inflate the layout
 * or pass an existing root to bind. bind resolves every child by id in a fixed order and calls the
 * private constructor only once all are found, so every field is non-null. Reading or filling the
 * inputs goes through the public fields; the binding keeps no other state.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class LayoutRcaCarRegistrationAddressBinding implements ViewBinding {
  /**
   * The same object as layoutRcaRegistrationAddress; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText apt;

  @NonNull
  public final EditText building;

  /**
   * Typed TextView, unlike the EditText inputs around it. The layout may hold either class here
   * since EditText extends TextView, but through this field callers get only TextView methods;
   * locality works the same way.
   */
  @NonNull
  public final TextView county;

  @NonNull
  public final EditText entrance;

  @NonNull
  public final EditText floor;

  /**
   * Plain View, so a view of any class with the guide_center_h2 id satisfies bind.
   */
  @NonNull
  public final View guideCenterH2;

  @NonNull
  public final ConstraintLayout layoutRcaRegistrationAddress;

  @NonNull
  public final TextView lblApt;

  @NonNull
  public final TextView lblBuilding;

  @NonNull
  public final TextView lblCounty;

  @NonNull
  public final TextView lblFloor;

  @NonNull
  public final TextView lblLocality;

  @NonNull
  public final TextView lblNr;

  @NonNull
  public final TextView lblPostalCode;

  @NonNull
  public final TextView lblStair;

  @NonNull
  public final TextView lblStreet;

  @NonNull
  public final TextView locality;

  @NonNull
  public final EditText nr;

  @NonNull
  public final EditText postalCode;

  @NonNull
  public final EditText street;

  /**
   * Private and reached only from bind, after all nineteen lookups returned non-null.
   */
  private LayoutRcaCarRegistrationAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText apt, @NonNull EditText building, @NonNull TextView county,
      @NonNull EditText entrance, @NonNull EditText floor, @NonNull View guideCenterH2,
      @NonNull ConstraintLayout layoutRcaRegistrationAddress, @NonNull TextView lblApt,
      @NonNull TextView lblBuilding, @NonNull TextView lblCounty, @NonNull TextView lblFloor,
      @NonNull TextView lblLocality, @NonNull TextView lblNr, @NonNull TextView lblPostalCode,
      @NonNull TextView lblStair, @NonNull TextView lblStreet, @NonNull TextView locality,
      @NonNull EditText nr, @NonNull EditText postalCode, @NonNull EditText street) {
    this.rootView = rootView;
    this.apt = apt;
    this.building = building;
    this.county = county;
    this.entrance = entrance;
    this.floor = floor;
    this.guideCenterH2 = guideCenterH2;
    this.layoutRcaRegistrationAddress = layoutRcaRegistrationAddress;
    this.lblApt = lblApt;
    this.lblBuilding = lblBuilding;
    this.lblCounty = lblCounty;
    this.lblFloor = lblFloor;
    this.lblLocality = lblLocality;
    this.lblNr = lblNr;
    this.lblPostalCode = lblPostalCode;
    this.lblStair = lblStair;
    this.lblStreet = lblStreet;
    this.locality = locality;
    this.nr = nr;
    this.postalCode = postalCode;
    this.street = street;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRcaCarRegistrationAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root: with no parent, the inflater builds no parent-based layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRcaCarRegistrationAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root for that parent while the
    // check below decides on attaching. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_rca_car_registration_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRcaCarRegistrationAddressBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a jump target. Any failed lookup breaks to the code after it,
    // with id still holding the id being searched.
    missingId: {
      id = R.id.apt;
      // findChildViewById takes its return type from the assignment. A view found under an id with
      // an incompatible class therefore throws ClassCastException rather than failing the null
      // check.
      EditText apt = ViewBindings.findChildViewById(rootView, id);
      if (apt == null) {
        break missingId;
      }

      id = R.id.building;
      EditText building = ViewBindings.findChildViewById(rootView, id);
      if (building == null) {
        break missingId;
      }

      id = R.id.county;
      TextView county = ViewBindings.findChildViewById(rootView, id);
      if (county == null) {
        break missingId;
      }

      id = R.id.entrance;
      EditText entrance = ViewBindings.findChildViewById(rootView, id);
      if (entrance == null) {
        break missingId;
      }

      id = R.id.floor;
      EditText floor = ViewBindings.findChildViewById(rootView, id);
      if (floor == null) {
        break missingId;
      }

      id = R.id.guide_center_h2;
      // Being a plain View, this lookup can fail only by returning null, never by a cast.
      View guideCenterH2 = ViewBindings.findChildViewById(rootView, id);
      if (guideCenterH2 == null) {
        break missingId;
      }

      // The root is cast only after six child lookups succeed. A missing apt or floor is therefore
      // reported as a missing id even when the root has the wrong type.
      ConstraintLayout layoutRcaRegistrationAddress = (ConstraintLayout) rootView;

      id = R.id.lbl_apt;
      TextView lblApt = ViewBindings.findChildViewById(rootView, id);
      if (lblApt == null) {
        break missingId;
      }

      id = R.id.lbl_building;
      TextView lblBuilding = ViewBindings.findChildViewById(rootView, id);
      if (lblBuilding == null) {
        break missingId;
      }

      id = R.id.lbl_county;
      TextView lblCounty = ViewBindings.findChildViewById(rootView, id);
      if (lblCounty == null) {
        break missingId;
      }

      id = R.id.lbl_floor;
      TextView lblFloor = ViewBindings.findChildViewById(rootView, id);
      if (lblFloor == null) {
        break missingId;
      }

      id = R.id.lbl_locality;
      TextView lblLocality = ViewBindings.findChildViewById(rootView, id);
      if (lblLocality == null) {
        break missingId;
      }

      id = R.id.lbl_nr;
      TextView lblNr = ViewBindings.findChildViewById(rootView, id);
      if (lblNr == null) {
        break missingId;
      }

      id = R.id.lbl_postal_code;
      TextView lblPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (lblPostalCode == null) {
        break missingId;
      }

      id = R.id.lbl_stair;
      TextView lblStair = ViewBindings.findChildViewById(rootView, id);
      if (lblStair == null) {
        break missingId;
      }

      id = R.id.lbl_street;
      TextView lblStreet = ViewBindings.findChildViewById(rootView, id);
      if (lblStreet == null) {
        break missingId;
      }

      id = R.id.locality;
      TextView locality = ViewBindings.findChildViewById(rootView, id);
      if (locality == null) {
        break missingId;
      }

      id = R.id.nr;
      EditText nr = ViewBindings.findChildViewById(rootView, id);
      if (nr == null) {
        break missingId;
      }

      id = R.id.postal_code;
      EditText postalCode = ViewBindings.findChildViewById(rootView, id);
      if (postalCode == null) {
        break missingId;
      }

      id = R.id.street;
      EditText street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as layoutRcaRegistrationAddress. The argument
      // order must match the constructor exactly: many neighbours share the type TextView or
      // EditText, so a swap would still compile.
      return new LayoutRcaCarRegistrationAddressBinding((ConstraintLayout) rootView, apt, building,
          county, entrance, floor, guideCenterH2, layoutRcaRegistrationAddress, lblApt, lblBuilding,
          lblCounty, lblFloor, lblLocality, lblNr, lblPostalCode, lblStair, lblStreet, locality,
          nr, postalCode, street);
    }
    // For example, if every view up to lbl_nr is found but lbl_postal_code is missing, id holds
    // R.id.lbl_postal_code. The NullPointerException message then ends in id/lbl_postal_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
