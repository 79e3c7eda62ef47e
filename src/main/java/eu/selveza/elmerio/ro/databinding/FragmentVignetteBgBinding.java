/*
 * Holds typed references to the views of the fragment_vignette_bg layout, so callers use fields
 * instead of repeated id lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up all 29 required children by id in a fixed order and passes them to the
 * private constructor. If any lookup fails, bind throws before anything is constructed, so every
 * instance has all its view fields set. The root must be a ConstraintLayout, because bind casts it
 * and getRoot returns it with that type.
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
 * Implements ViewBinding, so code that knows only the interface can still reach the layout root
 * through getRoot.
 */
public final class FragmentVignetteBgBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout when it is stored; it is private, so callers
   * reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and is assigned once in the constructor. bind reaches the
   * constructor only after every lookup returned non-null, so none of these fields is null on an
   * instance.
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

  /**
   * Typed as the app's own PlateNumberView, so the layout element with this id must be that class
   * or a subclass for the lookup in bind to succeed.
   */
  @NonNull
  public final PlateNumberView plateNumberView;

  @NonNull
  public final TextView pricePrimaryTextView;

  @NonNull
  public final TextView priceSecondaryTextView;

  @NonNull
  public final ScrollView scrollViewBgVignette;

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

  /**
   * Private, so bind is the only way to get an instance. Many parameters share a type (ImageView,
   * TextView, ConstraintLayout), so swapping two of them here or at the call in bind would still
   * compile but wire the wrong views to fields.
   */
  private FragmentVignetteBgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownDurationImageView,
      @NonNull ImageView arrowDownVehicleCountryImageView,
      @NonNull ImageView arrowDownVehicleTypeImageView, @NonNull ImageView arrowDownZoneImageView,
      @NonNull ImageView calendarArrowsImageView, @NonNull ImageView calendarRightImageView,
      @NonNull TextView durationLabelTextView, @NonNull ConstraintLayout durationLayout,
      @NonNull CheckBox expirationNotificationCheckbox, @NonNull ImageView flagImageView,
      @NonNull TextView nextStep1, @NonNull ConstraintLayout payLayout,
      @NonNull PlateNumberView plateNumberView, @NonNull TextView pricePrimaryTextView,
      @NonNull TextView priceSecondaryTextView, @NonNull ScrollView scrollViewBgVignette,
      @NonNull TextView selectDurationTextView, @NonNull TextView selectStartDateTextView,
      @NonNull TextView selectVehicleCountryTextView, @NonNull TextView selectVehicleTypeTextView,
      @NonNull TextView startDateLabelTextView, @NonNull ConstraintLayout startDateLayout,
      @NonNull TextView vehicleCountryLabelTextView,
      @NonNull ConstraintLayout vehicleCountryLayout, @NonNull ImageView vehicleImageView,
      @NonNull TextView vehicleTypeLabelTextView, @NonNull ConstraintLayout vehicleTypeLayout,
      @NonNull ImageView vignetteIndigoImageView, @NonNull ImageView vignetteNmfrLogo) {
    // Stores the given references with no checks of its own; the non-null guarantee comes entirely
    // from bind.
    this.rootView = rootView;
    this.arrowDownDurationImageView = arrowDownDurationImageView;
    this.arrowDownVehicleCountryImageView = arrowDownVehicleCountryImageView;
    this.arrowDownVehicleTypeImageView = arrowDownVehicleTypeImageView;
    this.arrowDownZoneImageView = arrowDownZoneImageView;
    this.calendarArrowsImageView = calendarArrowsImageView;
    this.calendarRightImageView = calendarRightImageView;
    this.durationLabelTextView = durationLabelTextView;
    this.durationLayout = durationLayout;
    this.expirationNotificationCheckbox = expirationNotificationCheckbox;
    this.flagImageView = flagImageView;
    this.nextStep1 = nextStep1;
    this.payLayout = payLayout;
    this.plateNumberView = plateNumberView;
    this.pricePrimaryTextView = pricePrimaryTextView;
    this.priceSecondaryTextView = priceSecondaryTextView;
    this.scrollViewBgVignette = scrollViewBgVignette;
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
   * Returns the same root instance on every call, narrowed from ViewBinding's View to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root comes back detached and inflated
   * without a parent to turn its layout_* attributes into layout params.
   */
  @NonNull
  public static FragmentVignetteBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVignetteBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and always uses false. With true, LayoutInflater would
    // return the parent instead of the layout root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_vignette_bg, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attaching, so if a required view is missing, the exception is thrown while
    // root is already added to parent.
    return bind(root);
  }

  /**
   * Turns an already inflated root into a binding, either with every required view found or with
   * an exception and no instance.
   */
  @NonNull
  public static FragmentVignetteBgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block, past the return, to the throw below. Reaching
    // the code after the block therefore means one lookup returned null, and id still holds that
    // lookup's id.
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing;
      // only the first missing one is found. For example, if flag_image_view (the tenth lookup)
      // and pay_layout (the twelfth) were both absent, the break happens at the tenth with id set
      // to flag_image_view, and pay_layout is never searched for.
      id = R.id.arrow_down_duration_image_view;
      // findChildViewById looks among rootView's descendants, not at rootView itself. Null means
      // no such id below the root. A view with this id but of another class is not reported as
      // null; it fails the cast on assignment instead.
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

      // The scroll view is expected below the ConstraintLayout root, not as the root itself, since
      // lookups skip the root.
      id = R.id.scroll_view_bg_vignette;
      ScrollView scrollViewBgVignette = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewBgVignette == null) {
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

      // Last of the 29 lookups; getting past this check means every required view was found.
      id = R.id.vignette_nmfr_logo;
      ImageView vignetteNmfrLogo = ViewBindings.findChildViewById(rootView, id);
      if (vignetteNmfrLogo == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all lookups succeed. A root of any
      // other type throws ClassCastException, not the missing-view exception. Argument order must
      // match the constructor's parameter list.
      return new FragmentVignetteBgBinding((ConstraintLayout) rootView, arrowDownDurationImageView,
          arrowDownVehicleCountryImageView, arrowDownVehicleTypeImageView, arrowDownZoneImageView,
          calendarArrowsImageView, calendarRightImageView, durationLabelTextView, durationLayout,
          expirationNotificationCheckbox, flagImageView, nextStep1, payLayout, plateNumberView,
          pricePrimaryTextView, priceSecondaryTextView, scrollViewBgVignette, selectDurationTextView,
          selectStartDateTextView, selectVehicleCountryTextView, selectVehicleTypeTextView,
          startDateLabelTextView, startDateLayout, vehicleCountryLabelTextView,
          vehicleCountryLayout, vehicleImageView, vehicleTypeLabelTextView, vehicleTypeLayout,
          vignetteIndigoImageView, vignetteNmfrLogo);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if the next_step1 lookup failed, the name ends in id/next_step1.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this NullPointerException instead of a partly filled binding; the message
    // carries the resource name so the missing view can be found in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
