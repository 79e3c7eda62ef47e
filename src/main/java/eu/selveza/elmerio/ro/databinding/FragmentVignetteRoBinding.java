/*
 * Gives typed access to the views of the fragment_vignette_ro layout. Callers either inflate the
 * layout through one of the two inflate methods or pass an already inflated root to bind. Both
 * paths end in bind, which looks up thirty-two child views by id in a fixed order and hands them,
 * with the root, to the private constructor. A binding object exists only when every lookup
 * succeeded, and its final fields never change afterwards. If any view is absent, bind throws
 * instead of returning and names the first missing id.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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

public final class FragmentVignetteRoBinding implements ViewBinding {
  /**
   * The same view bind received, cast to ConstraintLayout and returned by getRoot, so the layout's
   * outer element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view whose id is the snake_case form of its name, e.g.
   * arrow_down_duration_image_view here. None can be null, because bind refuses to construct the
   * object otherwise.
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
  public final ImageView calendarArrowsImageView;

  @NonNull
  public final ImageView calendarRightImageView;

  /**
   * Declared as EditText, so whatever the layout places under chassis_series must be an EditText
   * or a subclass.
   */
  @NonNull
  public final EditText chassisSeries;

  @NonNull
  public final TextView durationLabelTextView;

  @NonNull
  public final ConstraintLayout durationLayout;

  @NonNull
  public final CheckBox expirationNotificationCheckbox;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final ImageView infoChassis;

  @NonNull
  public final TextView nextStep1;

  @NonNull
  public final ConstraintLayout payLayout;

  /**
   * Typed as the project's PlateNumberView, so the layout must use that class under
   * plate_number_view.
   */
  @NonNull
  public final PlateNumberView plateNumberView;

  @NonNull
  public final TextView pricePrimaryTextView;

  @NonNull
  public final TextView priceSecondaryTextView;

  @NonNull
  public final ScrollView scrollViewRoVignette;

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
  public final TextView vehicleChassisSeriesLabelTextView;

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

  /**
   * Private, so bind is the only way to obtain an instance. It only copies references and checks
   * nothing, relying on bind having rejected every null first. Arguments are matched by position,
   * so swapping two views of the same class in the call inside bind would still compile.
   */
  private FragmentVignetteRoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownDurationImageView,
      @NonNull ImageView arrowDownVehicleCountryImageView,
      @NonNull ImageView arrowDownVehicleTypeImageView, @NonNull ImageView arrowDownZoneImageView,
      @NonNull ImageView calendarArrowsImageView, @NonNull ImageView calendarRightImageView,
      @NonNull EditText chassisSeries, @NonNull TextView durationLabelTextView,
      @NonNull ConstraintLayout durationLayout, @NonNull CheckBox expirationNotificationCheckbox,
      @NonNull ImageView flagImageView, @NonNull ImageView infoChassis,
      @NonNull TextView nextStep1, @NonNull ConstraintLayout payLayout,
      @NonNull PlateNumberView plateNumberView, @NonNull TextView pricePrimaryTextView,
      @NonNull TextView priceSecondaryTextView, @NonNull ScrollView scrollViewRoVignette,
      @NonNull TextView selectDurationTextView, @NonNull TextView selectStartDateTextView,
      @NonNull TextView selectVehicleCountryTextView, @NonNull TextView selectVehicleTypeTextView,
      @NonNull TextView startDateLabelTextView, @NonNull ConstraintLayout startDateLayout,
      @NonNull TextView vehicleChassisSeriesLabelTextView,
      @NonNull TextView vehicleCountryLabelTextView, @NonNull ConstraintLayout vehicleCountryLayout,
      @NonNull ImageView vehicleImageView, @NonNull TextView vehicleTypeLabelTextView,
      @NonNull ConstraintLayout vehicleTypeLayout, @NonNull ImageView vignetteIndigoImageView,
      @NonNull ImageView vignetteNmfrLogo) {
    this.rootView = rootView;
    this.arrowDownDurationImageView = arrowDownDurationImageView;
    this.arrowDownVehicleCountryImageView = arrowDownVehicleCountryImageView;
    this.arrowDownVehicleTypeImageView = arrowDownVehicleTypeImageView;
    this.arrowDownZoneImageView = arrowDownZoneImageView;
    this.calendarArrowsImageView = calendarArrowsImageView;
    this.calendarRightImageView = calendarRightImageView;
    this.chassisSeries = chassisSeries;
    this.durationLabelTextView = durationLabelTextView;
    this.durationLayout = durationLayout;
    this.expirationNotificationCheckbox = expirationNotificationCheckbox;
    this.flagImageView = flagImageView;
    this.infoChassis = infoChassis;
    this.nextStep1 = nextStep1;
    this.payLayout = payLayout;
    this.plateNumberView = plateNumberView;
    this.pricePrimaryTextView = pricePrimaryTextView;
    this.priceSecondaryTextView = priceSecondaryTextView;
    this.scrollViewRoVignette = scrollViewRoVignette;
    this.selectDurationTextView = selectDurationTextView;
    this.selectStartDateTextView = selectStartDateTextView;
    this.selectVehicleCountryTextView = selectVehicleCountryTextView;
    this.selectVehicleTypeTextView = selectVehicleTypeTextView;
    this.startDateLabelTextView = startDateLabelTextView;
    this.startDateLayout = startDateLayout;
    this.vehicleChassisSeriesLabelTextView = vehicleChassisSeriesLabelTextView;
    this.vehicleCountryLabelTextView = vehicleCountryLabelTextView;
    this.vehicleCountryLayout = vehicleCountryLayout;
    this.vehicleImageView = vehicleImageView;
    this.vehicleTypeLabelTextView = vehicleTypeLabelTextView;
    this.vehicleTypeLayout = vehicleTypeLayout;
    this.vignetteIndigoImageView = vignetteIndigoImageView;
    this.vignetteNmfrLogo = vignetteNmfrLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and the caller must
   * attach it. Same as inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentVignetteRoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to LayoutInflater only so the root's layout attributes become LayoutParams for
   * that container. attachToRoot is always false, so the returned view is the layout root rather
   * than parent, and the root is then added by hand. When attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static FragmentVignetteRoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vignette_ro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing, the root is already attached to parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any root, whether inflated here or elsewhere, as long as all thirty-two ids exist
   * beneath it. ViewBindings.findChildViewById searches only the children of rootView and their
   * subtrees. A root that is not a ViewGroup therefore makes the very first lookup return null,
   * and the error names arrow_down_duration_image_view.
   */
  @NonNull
  public static FragmentVignetteRoBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its resource name.
    int id;
    // Every null lookup does break missingId, which skips the return and falls through to the
    // throw. id always holds the last id tried, so it names the failing view; the local views are
    // scoped to the block, so only id survives it.
    missingId: {
      // Lookups run in this fixed order, and only the earliest missing view is reported. With
      // chassis_series and pay_layout both absent, the six lookups before chassis_series succeed,
      // and the message names chassis_series.
      id = R.id.arrow_down_duration_image_view;
      // The result type is inferred from the variable. A view found under this id but of another
      // class fails here with ClassCastException rather than producing the missing-view message.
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

      id = R.id.chassis_series;
      // If an id occurs more than once, the first match is taken, searching children in index
      // order and each child's subtree depth-first.
      EditText chassisSeries = ViewBindings.findChildViewById(rootView, id);
      if (chassisSeries == null) {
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

      id = R.id.info_chassis;
      ImageView infoChassis = ViewBindings.findChildViewById(rootView, id);
      if (infoChassis == null) {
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
      PlateNumberView plateNumberView = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberView == null) {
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

      id = R.id.scroll_view_ro_vignette;
      ScrollView scrollViewRoVignette = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewRoVignette == null) {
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

      id = R.id.vehicle_chassis_series_label_text_view;
      TextView vehicleChassisSeriesLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleChassisSeriesLabelTextView == null) {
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

      // Reached only when all thirty-two lookups returned non-null. The root cast runs last, so a
      // non-ConstraintLayout root fails only after every child was found.
      return new FragmentVignetteRoBinding((ConstraintLayout) rootView,
          arrowDownDurationImageView, arrowDownVehicleCountryImageView,
          arrowDownVehicleTypeImageView, arrowDownZoneImageView, calendarArrowsImageView,
          calendarRightImageView, chassisSeries, durationLabelTextView, durationLayout,
          expirationNotificationCheckbox, flagImageView, infoChassis, nextStep1, payLayout,
          plateNumberView, pricePrimaryTextView, priceSecondaryTextView, scrollViewRoVignette,
          selectDurationTextView, selectStartDateTextView, selectVehicleCountryTextView,
          selectVehicleTypeTextView, startDateLabelTextView, startDateLayout,
          vehicleChassisSeriesLabelTextView, vehicleCountryLabelTextView, vehicleCountryLayout,
          vehicleImageView, vehicleTypeLabelTextView, vehicleTypeLayout, vignetteIndigoImageView,
          vignetteNmfrLogo);
    }
    // getResourceName gives the full package:type/entry form, e.g. a name ending in
    // id/chassis_series.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly filled binding. The
    // message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
