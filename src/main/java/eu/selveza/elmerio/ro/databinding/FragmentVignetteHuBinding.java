/*
 * Gives calling code typed references to the controls of one inflated screen layout, so it reads
 * fields instead of searching the view tree by id. Callers either pass a LayoutInflater to
 * inflate, which builds the tree from R.layout.fragment_vignette_hu and then calls bind, or pass
 * an already built root view straight to bind. bind looks up each of the thirty-one child views by
 * its id, and only when every one is found does it call the private constructor, which stores them
 * in final fields. After that the object never changes, and getRoot hands back the root layout for
 * the caller to display or attach.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Instances come only from inflate or bind, because the constructor is private, so every public
 * field is non-null and fixed for the life of the object and code reading them needs no null
 * checks.
 */
public final class FragmentVignetteHuBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the very view given to bind, cast there
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowDownDurationImageView;

  @NonNull
  public final ImageView arrowDownVehicleCountryImageView;

  @NonNull
  public final ImageView arrowDownVehicleTypeImageView;

  @NonNull
  public final ImageView arrowDownZoneImageView;

  @NonNull
  public final ImageView calendarArrowsImageView;

  @NonNull
  public final ImageView calendarRightImageView;

  @NonNull
  public final TextView cursHufTextView;

  @NonNull
  public final TextView durationLabelTextView;

  @NonNull
  public final ConstraintLayout durationLayout;

  @NonNull
  public final CheckBox expirationNotificationCheckbox;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final TextView nextStep1;

  @NonNull
  public final ConstraintLayout payLayout;

  @NonNull
  public final PlateNumberView plateNumberView;

  @NonNull
  public final TextView priceHufTextView;

  @NonNull
  public final TextView pricePrimaryTextView;

  @NonNull
  public final TextView priceSecondaryTextView;

  /**
   * Because bind casts the root to ConstraintLayout, this ScrollView is always a separate view
   * from the root, found by id inside it.
   */
  @NonNull
  public final ScrollView scrollViewHuVignette;

  @NonNull
  public final TextView selectDurationTextView;

  @NonNull
  public final TextView selectStartDateTextView;

  @NonNull
  public final TextView selectVehicleCountryTextView;

  @NonNull
  public final TextView selectVehicleTypeTextView;

  @NonNull
  public final TextView startDateLabelTextView;

  @NonNull
  public final ConstraintLayout startDateLayout;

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
  public final ImageView vignetteIndigoImageView;

  @NonNull
  public final ImageView vignetteNmfrLogo;

  private FragmentVignetteHuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownDurationImageView,
      @NonNull ImageView arrowDownVehicleCountryImageView,
      @NonNull ImageView arrowDownVehicleTypeImageView, @NonNull ImageView arrowDownZoneImageView,
      @NonNull ImageView calendarArrowsImageView, @NonNull ImageView calendarRightImageView,
      @NonNull TextView cursHufTextView, @NonNull TextView durationLabelTextView,
      @NonNull ConstraintLayout durationLayout,
      @NonNull CheckBox expirationNotificationCheckbox, @NonNull ImageView flagImageView,
      @NonNull TextView nextStep1, @NonNull ConstraintLayout payLayout,
      @NonNull PlateNumberView plateNumberView, @NonNull TextView priceHufTextView,
      @NonNull TextView pricePrimaryTextView, @NonNull TextView priceSecondaryTextView,
      @NonNull ScrollView scrollViewHuVignette, @NonNull TextView selectDurationTextView,
      @NonNull TextView selectStartDateTextView, @NonNull TextView selectVehicleCountryTextView,
      @NonNull TextView selectVehicleTypeTextView, @NonNull TextView startDateLabelTextView,
      @NonNull ConstraintLayout startDateLayout, @NonNull TextView vehicleCountryLabelTextView,
      @NonNull ConstraintLayout vehicleCountryLayout, @NonNull ImageView vehicleImageView,
      @NonNull TextView vehicleTypeLabelTextView, @NonNull ConstraintLayout vehicleTypeLayout,
      @NonNull ImageView vignetteIndigoImageView, @NonNull ImageView vignetteNmfrLogo) {
    // Each view is stored as a reference, so changes made through these fields act directly on the
    // views in the displayed tree.
    this.rootView = rootView;
    this.arrowDownDurationImageView = arrowDownDurationImageView;
    this.arrowDownVehicleCountryImageView = arrowDownVehicleCountryImageView;
    this.arrowDownVehicleTypeImageView = arrowDownVehicleTypeImageView;
    this.arrowDownZoneImageView = arrowDownZoneImageView;
    this.calendarArrowsImageView = calendarArrowsImageView;
    this.calendarRightImageView = calendarRightImageView;
    this.cursHufTextView = cursHufTextView;
    this.durationLabelTextView = durationLabelTextView;
    this.durationLayout = durationLayout;
    this.expirationNotificationCheckbox = expirationNotificationCheckbox;
    this.flagImageView = flagImageView;
    this.nextStep1 = nextStep1;
    this.payLayout = payLayout;
    this.plateNumberView = plateNumberView;
    this.priceHufTextView = priceHufTextView;
    this.pricePrimaryTextView = pricePrimaryTextView;
    this.priceSecondaryTextView = priceSecondaryTextView;
    this.scrollViewHuVignette = scrollViewHuVignette;
    this.selectDurationTextView = selectDurationTextView;
    this.selectStartDateTextView = selectStartDateTextView;
    this.selectVehicleCountryTextView = selectVehicleCountryTextView;
    this.selectVehicleTypeTextView = selectVehicleTypeTextView;
    this.startDateLabelTextView = startDateLabelTextView;
    this.startDateLayout = startDateLayout;
    this.vehicleCountryLabelTextView = vehicleCountryLabelTextView;
    this.vehicleCountryLayout = vehicleCountryLayout;
    this.vehicleImageView = vehicleImageView;
    this.vehicleTypeLabelTextView = vehicleTypeLabelTextView;
    this.vehicleTypeLayout = vehicleTypeLayout;
    this.vignetteIndigoImageView = vignetteIndigoImageView;
    this.vignetteNmfrLogo = vignetteNmfrLogo;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is the top of the inflated tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and nothing is attached; this behaves the same as inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentVignetteHuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the view tree and returns its binding. If the layout lacks a required view, bind throws
   * before anything is returned, but with attachToParent true the root has already been added to
   * parent by then.
   */
  @NonNull
  public static FragmentVignetteHuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater even when attaching is wanted, because with true
    // LayoutInflater returns the parent instead of the new root, and bind would then search and
    // cast the wrong view; parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_vignette_hu, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it here;
    // when it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // The existence of every required view is checked by bind, not by the inflater.
    return bind(root);
  }

  /**
   * Works on a tree built elsewhere as well as on one from inflate. rootView must be a
   * ConstraintLayout, or the cast at the end throws ClassCastException, and that cast is reached
   * only after all thirty-one lookups succeed.
   */
  @NonNull
  public static FragmentVignetteHuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // The labeled block lets a failed lookup jump past the constructor call straight to the error
    // code below; id is declared outside the block so that code still knows which lookup failed.
    missingId: {
      // The order of these lookups decides which id is reported when several are absent: with both
      // this view and vehicle_image_view missing, only arrow_down_duration_image_view is named.
      id = R.id.arrow_down_duration_image_view;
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

      id = R.id.calendar_arrows_image_view;
      ImageView calendarArrowsImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarArrowsImageView == null) {
        break missingId;
      }

      id = R.id.calendar_right_image_view;
      ImageView calendarRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarRightImageView == null) {
        break missingId;
      }

      id = R.id.curs_huf_text_view;
      TextView cursHufTextView = ViewBindings.findChildViewById(rootView, id);
      if (cursHufTextView == null) {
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

      id = R.id.expiration_notification_checkbox;
      CheckBox expirationNotificationCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (expirationNotificationCheckbox == null) {
        break missingId;
      }

      id = R.id.flag_image_view;
      ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      id = R.id.next_step1;
      TextView nextStep1 = ViewBindings.findChildViewById(rootView, id);
      if (nextStep1 == null) {
        break missingId;
      }

      id = R.id.pay_layout;
      ConstraintLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.plate_number_view;
      // The local is typed as the app's own PlateNumberView, so a view of another class under this
      // id makes the assignment throw ClassCastException instead of giving null and the
      // missing-view error.
      PlateNumberView plateNumberView = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberView == null) {
        break missingId;
      }

      id = R.id.price_huf_text_view;
      TextView priceHufTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceHufTextView == null) {
        break missingId;
      }

      id = R.id.price_primary_text_view;
      TextView pricePrimaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricePrimaryTextView == null) {
        break missingId;
      }

      id = R.id.price_secondary_text_view;
      TextView priceSecondaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceSecondaryTextView == null) {
        break missingId;
      }

      id = R.id.scroll_view_hu_vignette;
      ScrollView scrollViewHuVignette = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewHuVignette == null) {
        break missingId;
      }

      id = R.id.select_duration_text_view;
      TextView selectDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectDurationTextView == null) {
        break missingId;
      }

      id = R.id.select_start_date_text_view;
      TextView selectStartDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectStartDateTextView == null) {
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

      id = R.id.start_date_label_text_view;
      TextView startDateLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (startDateLabelTextView == null) {
        break missingId;
      }

      id = R.id.start_date_layout;
      ConstraintLayout startDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateLayout == null) {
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

      id = R.id.vignette_indigo_image_view;
      ImageView vignetteIndigoImageView = ViewBindings.findChildViewById(rootView, id);
      if (vignetteIndigoImageView == null) {
        break missingId;
      }

      id = R.id.vignette_nmfr_logo;
      ImageView vignetteNmfrLogo = ViewBindings.findChildViewById(rootView, id);
      if (vignetteNmfrLogo == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block; the ConstraintLayout cast is the one
      // check left, and it fails with ClassCastException rather than the NullPointerException
      // below.
      return new FragmentVignetteHuBinding((ConstraintLayout) rootView, arrowDownDurationImageView,
          arrowDownVehicleCountryImageView, arrowDownVehicleTypeImageView, arrowDownZoneImageView,
          calendarArrowsImageView, calendarRightImageView, cursHufTextView, durationLabelTextView,
          durationLayout, expirationNotificationCheckbox, flagImageView, nextStep1, payLayout,
          plateNumberView, priceHufTextView, pricePrimaryTextView, priceSecondaryTextView,
          scrollViewHuVignette, selectDurationTextView, selectStartDateTextView,
          selectVehicleCountryTextView, selectVehicleTypeTextView, startDateLabelTextView,
          startDateLayout, vehicleCountryLabelTextView, vehicleCountryLayout, vehicleImageView,
          vehicleTypeLabelTextView, vehicleTypeLayout, vignetteIndigoImageView, vignetteNmfrLogo);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    // getResourceName turns it into package:type/entry form, so a missing vehicle_image_view gives
    // a message ending in id/vehicle_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding with some of
    // its views absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
