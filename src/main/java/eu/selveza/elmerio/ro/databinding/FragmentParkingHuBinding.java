/*
 * Holds typed references to the views of the fragment_parking_hu layout, a form built around four
 * selectable rows plus a plate entry and a pay area. The inflate overloads inflate that layout and
 * pass the result to bind, and a caller holding an already inflated tree can call bind directly.
 * bind resolves twenty-seven required ids in declaration order, stops at the first one absent and
 * throws with its resource name, and otherwise builds an immutable holder. The ids next_step1,
 * pay_layout and plate_number_view are looked up exactly as in the parking fine binding, so both
 * layouts must define them.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;

/**
 * Instances come only from bind through the private constructor; the fields never change, so a
 * fresh inflation needs a fresh binding.
 */
public final class FragmentParkingHuBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view that bind casts to ConstraintLayout, not any nested
   * container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The duration, vehicle country, vehicle type and zone rows follow one pattern: an arrow-down
   * ImageView, a label TextView, a select TextView and a ConstraintLayout, and each of the four
   * rows is looked up field by field in bind.
   */
  @NonNull
  public final ImageView arrowDownDurationImageView;

  @NonNull
  public final ImageView arrowDownVehicleCountryImageView;

  @NonNull
  public final ImageView arrowDownVehicleTypeImageView;

  @NonNull
  public final ImageView arrowDownZoneImageView;

  @NonNull
  public final ImageView clockImageView;

  /**
   * Typed as an ImageView, so the view under detect_zone must be an ImageView or a subclass, or
   * bind fails while casting it.
   */
  @NonNull
  public final ImageView detectZone;

  @NonNull
  public final TextView durationLabelTextView;

  @NonNull
  public final ConstraintLayout durationLayout;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final ImageView locationImageView;

  @NonNull
  public final TextView nextStep1;

  @NonNull
  public final ImageView parkingHuNmfrLogo;

  @NonNull
  public final ConstraintLayout payLayout;

  /**
   * Typed as the app's own PlateNumberView; bind casts whatever sits under plate_number_view to
   * that class.
   */
  @NonNull
  public final PlateNumberView plateNumberView;

  /**
   * A ScrollView nested somewhere under the ConstraintLayout root, not the root itself, since
   * getRoot and the cast in bind both require a ConstraintLayout at the top.
   */
  @NonNull
  public final ScrollView scrollViewHuParking;

  @NonNull
  public final TextView selectDurationTextView;

  @NonNull
  public final TextView selectVehicleCountryTextView;

  @NonNull
  public final TextView selectVehicleTypeTextView;

  @NonNull
  public final TextView selectZoneTextView;

  @NonNull
  public final TextView vehicleCountryLabelTextView;

  @NonNull
  public final ConstraintLayout vehicleCountryLayout;

  @NonNull
  public final ImageView vehicleImageView;

  @NonNull
  public final TextView vehicleTypeLabelTextView;

  @NonNull
  public final ConstraintLayout vehicleTypeLayout;

  @NonNull
  public final TextView warningTextView;

  @NonNull
  public final TextView zoneLabelTextView;

  @NonNull
  public final ConstraintLayout zoneLayout;

  /**
   * Only copies references already checked by bind. With twenty-seven arguments, many of the same
   * type, a misordered call still compiles and silently assigns views to the wrong fields, so this
   * list and the call in bind must stay in step.
   */
  private FragmentParkingHuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownDurationImageView,
      @NonNull ImageView arrowDownVehicleCountryImageView,
      @NonNull ImageView arrowDownVehicleTypeImageView, @NonNull ImageView arrowDownZoneImageView,
      @NonNull ImageView clockImageView, @NonNull ImageView detectZone,
      @NonNull TextView durationLabelTextView, @NonNull ConstraintLayout durationLayout,
      @NonNull ImageView flagImageView, @NonNull ImageView locationImageView,
      @NonNull TextView nextStep1, @NonNull ImageView parkingHuNmfrLogo,
      @NonNull ConstraintLayout payLayout, @NonNull PlateNumberView plateNumberView,
      @NonNull ScrollView scrollViewHuParking, @NonNull TextView selectDurationTextView,
      @NonNull TextView selectVehicleCountryTextView, @NonNull TextView selectVehicleTypeTextView,
      @NonNull TextView selectZoneTextView, @NonNull TextView vehicleCountryLabelTextView,
      @NonNull ConstraintLayout vehicleCountryLayout, @NonNull ImageView vehicleImageView,
      @NonNull TextView vehicleTypeLabelTextView, @NonNull ConstraintLayout vehicleTypeLayout,
      @NonNull TextView warningTextView, @NonNull TextView zoneLabelTextView,
      @NonNull ConstraintLayout zoneLayout) {
    this.rootView = rootView;
    this.arrowDownDurationImageView = arrowDownDurationImageView;
    this.arrowDownVehicleCountryImageView = arrowDownVehicleCountryImageView;
    this.arrowDownVehicleTypeImageView = arrowDownVehicleTypeImageView;
    this.arrowDownZoneImageView = arrowDownZoneImageView;
    this.clockImageView = clockImageView;
    this.detectZone = detectZone;
    this.durationLabelTextView = durationLabelTextView;
    this.durationLayout = durationLayout;
    this.flagImageView = flagImageView;
    this.locationImageView = locationImageView;
    this.nextStep1 = nextStep1;
    this.parkingHuNmfrLogo = parkingHuNmfrLogo;
    this.payLayout = payLayout;
    this.plateNumberView = plateNumberView;
    this.scrollViewHuParking = scrollViewHuParking;
    this.selectDurationTextView = selectDurationTextView;
    this.selectVehicleCountryTextView = selectVehicleCountryTextView;
    this.selectVehicleTypeTextView = selectVehicleTypeTextView;
    this.selectZoneTextView = selectZoneTextView;
    this.vehicleCountryLabelTextView = vehicleCountryLabelTextView;
    this.vehicleCountryLayout = vehicleCountryLayout;
    this.vehicleImageView = vehicleImageView;
    this.vehicleTypeLabelTextView = vehicleTypeLabelTextView;
    this.vehicleTypeLayout = vehicleTypeLayout;
    this.warningTextView = warningTextView;
    this.zoneLabelTextView = zoneLabelTextView;
    this.zoneLayout = zoneLayout;
  }

  /**
   * The covariant return saves callers a cast from the View type that ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached; the root's layout attributes then have
   * no parent to produce LayoutParams from.
   */
  @NonNull
  public static FragmentParkingHuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingHuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the inflater can use parent for LayoutParams but still
    // returns the layout's own root; with true it would return parent, and bind would search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_parking_hu, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout, including one passed in by a caller; lookups run
   * in the field order below, and the first null aborts the whole bind.
   */
  @NonNull
  public static FragmentParkingHuBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Assigning id before every lookup is what lets the code after the block name the failing
      // view; with duration and zone rows both absent, only arrow_down_duration_image_view is
      // reported.
      id = R.id.arrow_down_duration_image_view;
      // The generic findChildViewById result is cast to ImageView at this assignment, so a view of
      // another class under this id throws ClassCastException rather than reaching the null check.
      ImageView arrowDownDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownDurationImageView == null) {
        break missingId;
      }

      id = R.id.arrow_down_vehicle_country_image_view;
      ImageView arrowDownVehicleCountryImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownVehicleCountryImageView == null) {
        break missingId;
      }

      id = R.id.arrow_down_vehicle_type_image_view;
      ImageView arrowDownVehicleTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownVehicleTypeImageView == null) {
        break missingId;
      }

      id = R.id.arrow_down_zone_image_view;
      ImageView arrowDownZoneImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownZoneImageView == null) {
        break missingId;
      }

      id = R.id.clock_image_view;
      ImageView clockImageView = ViewBindings.findChildViewById(rootView, id);
      if (clockImageView == null) {
        break missingId;
      }

      id = R.id.detect_zone;
      ImageView detectZone = ViewBindings.findChildViewById(rootView, id);
      if (detectZone == null) {
        break missingId;
      }

      id = R.id.duration_label_text_view;
      TextView durationLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationLabelTextView == null) {
        break missingId;
      }

      id = R.id.duration_layout;
      ConstraintLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.flag_image_view;
      ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      id = R.id.location_image_view;
      ImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationImageView == null) {
        break missingId;
      }

      // These three lookups use the same ids as the parking fine binding, so a missing next_step1
      // produces the same message in either binding.
      id = R.id.next_step1;
      TextView nextStep1 = ViewBindings.findChildViewById(rootView, id);
      if (nextStep1 == null) {
        break missingId;
      }

      id = R.id.parking_hu_nmfr_logo;
      ImageView parkingHuNmfrLogo = ViewBindings.findChildViewById(rootView, id);
      if (parkingHuNmfrLogo == null) {
        break missingId;
      }

      id = R.id.pay_layout;
      ConstraintLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.plate_number_view;
      PlateNumberView plateNumberView = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberView == null) {
        break missingId;
      }

      id = R.id.scroll_view_hu_parking;
      // The assignment casts to ScrollView; a different container under this id fails with
      // ClassCastException, not the missing-view error.
      ScrollView scrollViewHuParking = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewHuParking == null) {
        break missingId;
      }

      id = R.id.select_duration_text_view;
      TextView selectDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectDurationTextView == null) {
        break missingId;
      }

      id = R.id.select_vehicle_country_text_view;
      TextView selectVehicleCountryTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleCountryTextView == null) {
        break missingId;
      }

      id = R.id.select_vehicle_type_text_view;
      TextView selectVehicleTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleTypeTextView == null) {
        break missingId;
      }

      id = R.id.select_zone_text_view;
      TextView selectZoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectZoneTextView == null) {
        break missingId;
      }

      id = R.id.vehicle_country_label_text_view;
      TextView vehicleCountryLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCountryLabelTextView == null) {
        break missingId;
      }

      id = R.id.vehicle_country_layout;
      ConstraintLayout vehicleCountryLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCountryLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_image_view;
      ImageView vehicleImageView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImageView == null) {
        break missingId;
      }

      id = R.id.vehicle_type_label_text_view;
      TextView vehicleTypeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeLabelTextView == null) {
        break missingId;
      }

      id = R.id.vehicle_type_layout;
      ConstraintLayout vehicleTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeLayout == null) {
        break missingId;
      }

      id = R.id.warning_text_view;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      id = R.id.zone_label_text_view;
      TextView zoneLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneLabelTextView == null) {
        break missingId;
      }

      id = R.id.zone_layout;
      ConstraintLayout zoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoneLayout == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed. The root cast is the last check: a
      // tree whose children are all present but whose root is not a ConstraintLayout still fails
      // here.
      return new FragmentParkingHuBinding((ConstraintLayout) rootView, arrowDownDurationImageView,
          arrowDownVehicleCountryImageView, arrowDownVehicleTypeImageView, arrowDownZoneImageView,
          clockImageView, detectZone, durationLabelTextView, durationLayout, flagImageView,
          locationImageView, nextStep1, parkingHuNmfrLogo, payLayout, plateNumberView,
          scrollViewHuParking, selectDurationTextView, selectVehicleCountryTextView,
          selectVehicleTypeTextView, selectZoneTextView, vehicleCountryLabelTextView,
          vehicleCountryLayout, vehicleImageView, vehicleTypeLabelTextView, vehicleTypeLayout,
          warningTextView, zoneLabelTextView, zoneLayout);
    }
    // getResourceName turns the integer into package:type/entry form, for example a name ending in
    // id/zone_layout when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException for any missing view; the message is the only thing that
    // says which one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
