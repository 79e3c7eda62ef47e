/*
 * Holds typed references to the views of the traveler form layout, so callers can read and fill
 * its fields without repeating id lookups. Either inflate method builds the tree from
 * R.layout.view_traveler, can add it to a parent, and then passes the root to bind. bind looks up
 * each child id in a fixed order. It either builds the holder or throws with the name of the first
 * id it could not find. The constructor only stores what bind found, and every field is final, so
 * one binding object stays tied to one view tree.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ViewTravelerBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast to ConstraintLayout in bind and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText travelerApt;

  @NonNull
  public final TextView travelerAptLabel;

  @NonNull
  public final EditText travelerBuilding;

  @NonNull
  public final TextView travelerBuildingLabel;

  @NonNull
  public final EditText travelerCi;

  @NonNull
  public final TextView travelerCiLabel;

  @NonNull
  public final EditText travelerCnp;

  @NonNull
  public final TextView travelerCnpLabel;

  /**
   * Typed as TextView, unlike the EditText fields around it, so EditText-only methods are not
   * available on it without a cast.
   */
  @NonNull
  public final TextView travelerCounty;

  @NonNull
  public final TextView travelerCountyLabel;

  @NonNull
  public final ImageView travelerDeleteBtn;

  @NonNull
  public final EditText travelerFirstName;

  @NonNull
  public final TextView travelerFirstNameLabel;

  @NonNull
  public final EditText travelerFloor;

  @NonNull
  public final TextView travelerFloorLabel;

  /**
   * Declared as a plain View because bind looks it up with that type, so only View methods are
   * available on it.
   */
  @NonNull
  public final View travelerGuideline;

  /**
   * Typed as TextView like travelerCounty, not EditText, matching the type bind uses for the
   * lookup.
   */
  @NonNull
  public final TextView travelerLocality;

  @NonNull
  public final TextView travelerLocalityLabel;

  @NonNull
  public final EditText travelerName;

  @NonNull
  public final TextView travelerNameLabel;

  @NonNull
  public final EditText travelerPostalCode;

  @NonNull
  public final TextView travelerPostalCodeLabel;

  @NonNull
  public final RadioButton travelerRadioBtnCi;

  @NonNull
  public final RadioButton travelerRadioBtnPassport;

  @NonNull
  public final RadioGroup travelerRadioGroup;

  @NonNull
  public final EditText travelerStair;

  @NonNull
  public final TextView travelerStairLabel;

  @NonNull
  public final EditText travelerStreet;

  @NonNull
  public final TextView travelerStreetLabel;

  @NonNull
  public final EditText travelerStreetNumber;

  @NonNull
  public final TextView travelerStreetNumberLabel;

  @NonNull
  public final TextView travelerTitleLabel;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup returned
   * non-null. Parameters follow the alphabetical field order. Adding a view means adding a field,
   * a parameter, an assignment, a lookup and an argument, each in the matching position.
   */
  private ViewTravelerBinding(@NonNull ConstraintLayout rootView, @NonNull EditText travelerApt,
      @NonNull TextView travelerAptLabel, @NonNull EditText travelerBuilding,
      @NonNull TextView travelerBuildingLabel, @NonNull EditText travelerCi,
      @NonNull TextView travelerCiLabel, @NonNull EditText travelerCnp,
      @NonNull TextView travelerCnpLabel, @NonNull TextView travelerCounty,
      @NonNull TextView travelerCountyLabel, @NonNull ImageView travelerDeleteBtn,
      @NonNull EditText travelerFirstName, @NonNull TextView travelerFirstNameLabel,
      @NonNull EditText travelerFloor, @NonNull TextView travelerFloorLabel,
      @NonNull View travelerGuideline, @NonNull TextView travelerLocality,
      @NonNull TextView travelerLocalityLabel, @NonNull EditText travelerName,
      @NonNull TextView travelerNameLabel, @NonNull EditText travelerPostalCode,
      @NonNull TextView travelerPostalCodeLabel, @NonNull RadioButton travelerRadioBtnCi,
      @NonNull RadioButton travelerRadioBtnPassport, @NonNull RadioGroup travelerRadioGroup,
      @NonNull EditText travelerStair, @NonNull TextView travelerStairLabel,
      @NonNull EditText travelerStreet, @NonNull TextView travelerStreetLabel,
      @NonNull EditText travelerStreetNumber, @NonNull TextView travelerStreetNumberLabel,
      @NonNull TextView travelerTitleLabel) {
    // Plain reference stores with no checks. The non-null guarantee comes entirely from the null
    // tests in bind.
    this.rootView = rootView;
    this.travelerApt = travelerApt;
    this.travelerAptLabel = travelerAptLabel;
    this.travelerBuilding = travelerBuilding;
    this.travelerBuildingLabel = travelerBuildingLabel;
    this.travelerCi = travelerCi;
    this.travelerCiLabel = travelerCiLabel;
    this.travelerCnp = travelerCnp;
    this.travelerCnpLabel = travelerCnpLabel;
    this.travelerCounty = travelerCounty;
    this.travelerCountyLabel = travelerCountyLabel;
    this.travelerDeleteBtn = travelerDeleteBtn;
    this.travelerFirstName = travelerFirstName;
    this.travelerFirstNameLabel = travelerFirstNameLabel;
    this.travelerFloor = travelerFloor;
    this.travelerFloorLabel = travelerFloorLabel;
    this.travelerGuideline = travelerGuideline;
    this.travelerLocality = travelerLocality;
    this.travelerLocalityLabel = travelerLocalityLabel;
    this.travelerName = travelerName;
    this.travelerNameLabel = travelerNameLabel;
    this.travelerPostalCode = travelerPostalCode;
    this.travelerPostalCodeLabel = travelerPostalCodeLabel;
    this.travelerRadioBtnCi = travelerRadioBtnCi;
    this.travelerRadioBtnPassport = travelerRadioBtnPassport;
    this.travelerRadioGroup = travelerRadioGroup;
    this.travelerStair = travelerStair;
    this.travelerStairLabel = travelerStairLabel;
    this.travelerStreet = travelerStreet;
    this.travelerStreetLabel = travelerStreetLabel;
    this.travelerStreetNumber = travelerStreetNumber;
    this.travelerStreetNumberLabel = travelerStreetNumberLabel;
    this.travelerTitleLabel = travelerTitleLabel;
  }

  /**
   * Satisfies ViewBinding. It returns the same ConstraintLayout instance on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false. Without a parent, LayoutInflater does not
   * build layout params for the root from its XML attributes, so the caller must set them when
   * adding the view.
   */
  @NonNull
  public static ViewTravelerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent but always passes false to the inflater. Attaching is done by hand
   * below, so the parent is used only to build the root's layout params.
   */
  @NonNull
  public static ViewTravelerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_traveler, parent, false);
    // Passing true with a null parent fails here with a NullPointerException from addView, before
    // any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the root has been added. If a required id is missing, the exception is
    // thrown while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ViewTravelerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labelled block used as a single failure exit. Every break skips the return at the end of the
    // block and falls through to the error path below, so code after the block runs only when a
    // lookup failed. Lookups stop at the first miss, and later ids are never checked, so one call
    // reports at most one missing view. For example, if traveler_cnp is absent, the break fires
    // while id holds R.id.traveler_cnp, and the message names that resource.
    missingId: {
      id = R.id.traveler_apt;
      // Searches the views under rootView for this id and returns the result typed as the
      // variable's type. A null result means no view with this id was found.
      EditText travelerApt = ViewBindings.findChildViewById(rootView, id);
      if (travelerApt == null) {
        break missingId;
      }

      id = R.id.traveler_apt_label;
      TextView travelerAptLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerAptLabel == null) {
        break missingId;
      }

      id = R.id.traveler_building;
      EditText travelerBuilding = ViewBindings.findChildViewById(rootView, id);
      if (travelerBuilding == null) {
        break missingId;
      }

      id = R.id.traveler_building_label;
      TextView travelerBuildingLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerBuildingLabel == null) {
        break missingId;
      }

      id = R.id.traveler_ci;
      EditText travelerCi = ViewBindings.findChildViewById(rootView, id);
      if (travelerCi == null) {
        break missingId;
      }

      id = R.id.traveler_ci_label;
      TextView travelerCiLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerCiLabel == null) {
        break missingId;
      }

      id = R.id.traveler_cnp;
      EditText travelerCnp = ViewBindings.findChildViewById(rootView, id);
      if (travelerCnp == null) {
        break missingId;
      }

      id = R.id.traveler_cnp_label;
      TextView travelerCnpLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerCnpLabel == null) {
        break missingId;
      }

      id = R.id.traveler_county;
      TextView travelerCounty = ViewBindings.findChildViewById(rootView, id);
      if (travelerCounty == null) {
        break missingId;
      }

      id = R.id.traveler_county_label;
      TextView travelerCountyLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerCountyLabel == null) {
        break missingId;
      }

      // The delete control is bound as an ImageView, so click handling is attached to it by
      // callers rather than here.
      id = R.id.traveler_delete_btn;
      ImageView travelerDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (travelerDeleteBtn == null) {
        break missingId;
      }

      id = R.id.traveler_first_name;
      EditText travelerFirstName = ViewBindings.findChildViewById(rootView, id);
      if (travelerFirstName == null) {
        break missingId;
      }

      id = R.id.traveler_first_name_label;
      TextView travelerFirstNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerFirstNameLabel == null) {
        break missingId;
      }

      id = R.id.traveler_floor;
      EditText travelerFloor = ViewBindings.findChildViewById(rootView, id);
      if (travelerFloor == null) {
        break missingId;
      }

      id = R.id.traveler_floor_label;
      TextView travelerFloorLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerFloorLabel == null) {
        break missingId;
      }

      id = R.id.traveler_guideline;
      // Looked up with the View type, so any view with this id satisfies the check whatever its
      // class.
      View travelerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (travelerGuideline == null) {
        break missingId;
      }

      id = R.id.traveler_locality;
      TextView travelerLocality = ViewBindings.findChildViewById(rootView, id);
      if (travelerLocality == null) {
        break missingId;
      }

      id = R.id.traveler_locality_label;
      TextView travelerLocalityLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerLocalityLabel == null) {
        break missingId;
      }

      id = R.id.traveler_name;
      EditText travelerName = ViewBindings.findChildViewById(rootView, id);
      if (travelerName == null) {
        break missingId;
      }

      id = R.id.traveler_name_label;
      TextView travelerNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerNameLabel == null) {
        break missingId;
      }

      id = R.id.traveler_postal_code;
      EditText travelerPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (travelerPostalCode == null) {
        break missingId;
      }

      id = R.id.traveler_postal_code_label;
      TextView travelerPostalCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerPostalCodeLabel == null) {
        break missingId;
      }

      // The two radio buttons are checked before their group, following the alphabetical order
      // that governs every lookup here.
      id = R.id.traveler_radio_btn_ci;
      RadioButton travelerRadioBtnCi = ViewBindings.findChildViewById(rootView, id);
      if (travelerRadioBtnCi == null) {
        break missingId;
      }

      id = R.id.traveler_radio_btn_passport;
      RadioButton travelerRadioBtnPassport = ViewBindings.findChildViewById(rootView, id);
      if (travelerRadioBtnPassport == null) {
        break missingId;
      }

      id = R.id.traveler_radio_group;
      RadioGroup travelerRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (travelerRadioGroup == null) {
        break missingId;
      }

      id = R.id.traveler_stair;
      EditText travelerStair = ViewBindings.findChildViewById(rootView, id);
      if (travelerStair == null) {
        break missingId;
      }

      id = R.id.traveler_stair_label;
      TextView travelerStairLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerStairLabel == null) {
        break missingId;
      }

      id = R.id.traveler_street;
      EditText travelerStreet = ViewBindings.findChildViewById(rootView, id);
      if (travelerStreet == null) {
        break missingId;
      }

      id = R.id.traveler_street_label;
      TextView travelerStreetLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerStreetLabel == null) {
        break missingId;
      }

      id = R.id.traveler_street_number;
      EditText travelerStreetNumber = ViewBindings.findChildViewById(rootView, id);
      if (travelerStreetNumber == null) {
        break missingId;
      }

      id = R.id.traveler_street_number_label;
      TextView travelerStreetNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerStreetNumberLabel == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all 32 child ids were found under rootView.
      id = R.id.traveler_title_label;
      TextView travelerTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelerTitleLabel == null) {
        break missingId;
      }

      // Casts the root only after all lookups succeed. A root that is not a ConstraintLayout fails
      // here with a ClassCastException, not with the missing-view message.
      return new ViewTravelerBinding((ConstraintLayout) rootView, travelerApt, travelerAptLabel,
          travelerBuilding, travelerBuildingLabel, travelerCi, travelerCiLabel, travelerCnp,
          travelerCnpLabel, travelerCounty, travelerCountyLabel, travelerDeleteBtn,
          travelerFirstName, travelerFirstNameLabel, travelerFloor, travelerFloorLabel,
          travelerGuideline, travelerLocality, travelerLocalityLabel, travelerName,
          travelerNameLabel, travelerPostalCode, travelerPostalCodeLabel, travelerRadioBtnCi,
          travelerRadioBtnPassport, travelerRadioGroup, travelerStair, travelerStairLabel,
          travelerStreet, travelerStreetLabel, travelerStreetNumber, travelerStreetNumberLabel,
          travelerTitleLabel);
    }
    // Runs only after a break. id still holds the id of the first failed lookup. getResourceName
    // turns it into the full resource name, for example the package, type and entry of
    // traveler_stair, and throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers of bind and inflate
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
