/*
 * Gives typed access to the views of the fragment_taxes layout, so callers never look views up by
 * id themselves. The inflate methods inflate R.layout.fragment_taxes, attach the result to a
 * parent only if asked, and pass the root to bind. bind looks up each required child id in a fixed
 * order and, if every one is found, passes them all to the private constructor. If any lookup
 * fails, no binding is built and a NullPointerException names the first missing id. Once built, a
 * binding holds no other state; its fields only point into the view tree it was bound to.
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
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Each view reference is therefore checked for null once, at bind time, and is never looked up
 * again.
 */
public final class FragmentTaxesBinding implements ViewBinding {
  /**
   * Holds the exact view passed to bind, cast to ConstraintLayout, rather than any parent it was
   * attached to; getRoot hands it out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and is only assigned from a lookup that bind has already
   * checked. A field therefore keeps pointing at the same view object for the life of the binding,
   * even if the layout is later changed at run time.
   */
  @NonNull
  public final ImageView arrowDownSeriesImageView;

  @NonNull
  public final ImageView arrowDownVehicleTypeImageView;

  @NonNull
  public final ImageView calendarArrowImageView;

  @NonNull
  public final ImageView calendarRightImageView;

  @NonNull
  public final ConstraintLayout constraintCalendarImage;

  @NonNull
  public final ConstraintLayout futureLayoutTax;

  @NonNull
  public final TextView futureTextview;

  @NonNull
  public final TextView nextStep1;

  @NonNull
  public final ConstraintLayout payLayout;

  /**
   * Its type is the custom PlateNumberView rather than a platform widget, so the view found under
   * plate_number_view must be of that class or bind fails when it assigns the result.
   */
  @NonNull
  public final PlateNumberView plateNumberView;

  @NonNull
  public final ImageView taxArrowDownCityImageView;

  @NonNull
  public final ImageView taxArrowDownZoneAndDurationImageView;

  @NonNull
  public final ImageView taxCityImageView;

  @NonNull
  public final ConstraintLayout taxCityLayout;

  @NonNull
  public final TextView taxCityTextView;

  @NonNull
  public final ImageView taxInfoImageView;

  @NonNull
  public final ImageView taxLocationImageView;

  @NonNull
  public final TextView taxPricePrimaryTextView;

  @NonNull
  public final TextView taxPriceSecondaryTextView;

  @NonNull
  public final TextView taxSelectCityTextView;

  @NonNull
  public final TextView taxSelectZoneAndDurationTextView;

  @NonNull
  public final ImageView taxTypeImageView;

  @NonNull
  public final TextView taxTypeLabelTextView;

  @NonNull
  public final ConstraintLayout taxTypeLayout;

  @NonNull
  public final TextView taxTypeTextView;

  @NonNull
  public final TextView taxVehicleTypeLabelTextView;

  @NonNull
  public final ConstraintLayout taxVehicleTypeLayout;

  @NonNull
  public final TextView taxVehicleTypeTextView;

  @NonNull
  public final ConstraintLayout taxZoneAndDurationLayout;

  @NonNull
  public final TextView taxZoneAndDurationTextView;

  @NonNull
  public final ImageView taxesIndigoImageView;

  @NonNull
  public final ImageView vehicleImageView;

  /**
   * Stores each argument as given, with no checks of its own; the non-null promise on every field
   * depends on bind testing each lookup before the call. The parameters follow the same order as
   * the fields and the argument list in bind. Two neighbouring views of the same type, such as the
   * two arrow image views, would still compile if swapped, but would end up in the wrong fields.
   */
  private FragmentTaxesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownSeriesImageView, @NonNull ImageView arrowDownVehicleTypeImageView,
      @NonNull ImageView calendarArrowImageView, @NonNull ImageView calendarRightImageView,
      @NonNull ConstraintLayout constraintCalendarImage,
      @NonNull ConstraintLayout futureLayoutTax, @NonNull TextView futureTextview,
      @NonNull TextView nextStep1, @NonNull ConstraintLayout payLayout,
      @NonNull PlateNumberView plateNumberView, @NonNull ImageView taxArrowDownCityImageView,
      @NonNull ImageView taxArrowDownZoneAndDurationImageView,
      @NonNull ImageView taxCityImageView, @NonNull ConstraintLayout taxCityLayout,
      @NonNull TextView taxCityTextView, @NonNull ImageView taxInfoImageView,
      @NonNull ImageView taxLocationImageView, @NonNull TextView taxPricePrimaryTextView,
      @NonNull TextView taxPriceSecondaryTextView, @NonNull TextView taxSelectCityTextView,
      @NonNull TextView taxSelectZoneAndDurationTextView, @NonNull ImageView taxTypeImageView,
      @NonNull TextView taxTypeLabelTextView, @NonNull ConstraintLayout taxTypeLayout,
      @NonNull TextView taxTypeTextView, @NonNull TextView taxVehicleTypeLabelTextView,
      @NonNull ConstraintLayout taxVehicleTypeLayout, @NonNull TextView taxVehicleTypeTextView,
      @NonNull ConstraintLayout taxZoneAndDurationLayout,
      @NonNull TextView taxZoneAndDurationTextView, @NonNull ImageView taxesIndigoImageView,
      @NonNull ImageView vehicleImageView) {
    this.rootView = rootView;
    this.arrowDownSeriesImageView = arrowDownSeriesImageView;
    this.arrowDownVehicleTypeImageView = arrowDownVehicleTypeImageView;
    this.calendarArrowImageView = calendarArrowImageView;
    this.calendarRightImageView = calendarRightImageView;
    this.constraintCalendarImage = constraintCalendarImage;
    this.futureLayoutTax = futureLayoutTax;
    this.futureTextview = futureTextview;
    this.nextStep1 = nextStep1;
    this.payLayout = payLayout;
    this.plateNumberView = plateNumberView;
    this.taxArrowDownCityImageView = taxArrowDownCityImageView;
    this.taxArrowDownZoneAndDurationImageView = taxArrowDownZoneAndDurationImageView;
    this.taxCityImageView = taxCityImageView;
    this.taxCityLayout = taxCityLayout;
    this.taxCityTextView = taxCityTextView;
    this.taxInfoImageView = taxInfoImageView;
    this.taxLocationImageView = taxLocationImageView;
    this.taxPricePrimaryTextView = taxPricePrimaryTextView;
    this.taxPriceSecondaryTextView = taxPriceSecondaryTextView;
    this.taxSelectCityTextView = taxSelectCityTextView;
    this.taxSelectZoneAndDurationTextView = taxSelectZoneAndDurationTextView;
    this.taxTypeImageView = taxTypeImageView;
    this.taxTypeLabelTextView = taxTypeLabelTextView;
    this.taxTypeLayout = taxTypeLayout;
    this.taxTypeTextView = taxTypeTextView;
    this.taxVehicleTypeLabelTextView = taxVehicleTypeLabelTextView;
    this.taxVehicleTypeLayout = taxVehicleTypeLayout;
    this.taxVehicleTypeTextView = taxVehicleTypeTextView;
    this.taxZoneAndDurationLayout = taxZoneAndDurationLayout;
    this.taxZoneAndDurationTextView = taxZoneAndDurationTextView;
    this.taxesIndigoImageView = taxesIndigoImageView;
    this.vehicleImageView = vehicleImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaxesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaxesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching is wanted. This makes inflate return the
    // layout's own root instead of the parent, which is the view bind expects. A non-null parent
    // still lets the inflater build fitting layout params for that root.
    View root = inflater.inflate(R.layout.fragment_taxes, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if bind then throws for a missing id, the new view
      // has already been added to the parent.
      parent.addView(root);
    }
    // Both inflate overloads end here, so the checks in bind apply to freshly inflated views
    // exactly as they do to a view that was inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static FragmentTaxesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump with one break past the constructor call and
    // the return, straight to the error path below. Because id is reassigned before every lookup,
    // at that point it holds the id that failed. The label and the String local after the block
    // share a name, which Java allows because labels and variables are kept apart.
    missingId: {
      // Lookups run top to bottom and stop at the first miss, so only the earliest missing id is
      // ever reported. For example, if both future_textview and pay_layout were absent, only
      // future_textview would appear in the message.
      id = R.id.arrow_down_series_image_view;
      ImageView arrowDownSeriesImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownSeriesImageView == null) {
        break missingId;
      }

      id = R.id.arrow_down_vehicle_type_image_view;
      ImageView arrowDownVehicleTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownVehicleTypeImageView == null) {
        break missingId;
      }

      id = R.id.calendar_arrow_image_view;
      ImageView calendarArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarArrowImageView == null) {
        break missingId;
      }

      id = R.id.calendar_right_image_view;
      ImageView calendarRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarRightImageView == null) {
        break missingId;
      }

      id = R.id.constraint_calendar_image;
      ConstraintLayout constraintCalendarImage = ViewBindings.findChildViewById(rootView, id);
      if (constraintCalendarImage == null) {
        break missingId;
      }

      id = R.id.future_layout_tax;
      ConstraintLayout futureLayoutTax = ViewBindings.findChildViewById(rootView, id);
      if (futureLayoutTax == null) {
        break missingId;
      }

      id = R.id.future_textview;
      TextView futureTextview = ViewBindings.findChildViewById(rootView, id);
      if (futureTextview == null) {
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
      // The assignment casts the found view to the declared type. A view of a different class
      // under this id would fail with ClassCastException at this line, not with the missing-view
      // message.
      PlateNumberView plateNumberView = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberView == null) {
        break missingId;
      }

      id = R.id.tax_arrow_down_city_image_view;
      ImageView taxArrowDownCityImageView = ViewBindings.findChildViewById(rootView, id);
      if (taxArrowDownCityImageView == null) {
        break missingId;
      }

      id = R.id.tax_arrow_down_zone_and_duration_image_view;
      ImageView taxArrowDownZoneAndDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (taxArrowDownZoneAndDurationImageView == null) {
        break missingId;
      }

      id = R.id.tax_city_image_view;
      ImageView taxCityImageView = ViewBindings.findChildViewById(rootView, id);
      if (taxCityImageView == null) {
        break missingId;
      }

      id = R.id.tax_city_layout;
      ConstraintLayout taxCityLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxCityLayout == null) {
        break missingId;
      }

      id = R.id.tax_city_text_view;
      TextView taxCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxCityTextView == null) {
        break missingId;
      }

      id = R.id.tax_info_image_view;
      ImageView taxInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (taxInfoImageView == null) {
        break missingId;
      }

      id = R.id.tax_location_image_view;
      ImageView taxLocationImageView = ViewBindings.findChildViewById(rootView, id);
      if (taxLocationImageView == null) {
        break missingId;
      }

      id = R.id.tax_price_primary_text_view;
      TextView taxPricePrimaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxPricePrimaryTextView == null) {
        break missingId;
      }

      id = R.id.tax_price_secondary_text_view;
      TextView taxPriceSecondaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxPriceSecondaryTextView == null) {
        break missingId;
      }

      id = R.id.tax_select_city_text_view;
      TextView taxSelectCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxSelectCityTextView == null) {
        break missingId;
      }

      id = R.id.tax_select_zone_and_duration_text_view;
      TextView taxSelectZoneAndDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxSelectZoneAndDurationTextView == null) {
        break missingId;
      }

      id = R.id.tax_type_image_view;
      ImageView taxTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (taxTypeImageView == null) {
        break missingId;
      }

      id = R.id.tax_type_label_text_view;
      TextView taxTypeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxTypeLabelTextView == null) {
        break missingId;
      }

      id = R.id.tax_type_layout;
      ConstraintLayout taxTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxTypeLayout == null) {
        break missingId;
      }

      id = R.id.tax_type_text_view;
      TextView taxTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxTypeTextView == null) {
        break missingId;
      }

      id = R.id.tax_vehicle_type_label_text_view;
      TextView taxVehicleTypeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxVehicleTypeLabelTextView == null) {
        break missingId;
      }

      id = R.id.tax_vehicle_type_layout;
      ConstraintLayout taxVehicleTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxVehicleTypeLayout == null) {
        break missingId;
      }

      id = R.id.tax_vehicle_type_text_view;
      TextView taxVehicleTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxVehicleTypeTextView == null) {
        break missingId;
      }

      id = R.id.tax_zone_and_duration_layout;
      ConstraintLayout taxZoneAndDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxZoneAndDurationLayout == null) {
        break missingId;
      }

      id = R.id.tax_zone_and_duration_text_view;
      TextView taxZoneAndDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxZoneAndDurationTextView == null) {
        break missingId;
      }

      id = R.id.taxes_indigo_image_view;
      ImageView taxesIndigoImageView = ViewBindings.findChildViewById(rootView, id);
      if (taxesIndigoImageView == null) {
        break missingId;
      }

      id = R.id.vehicle_image_view;
      ImageView vehicleImageView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImageView == null) {
        break missingId;
      }

      // This is reached only when every lookup returned a view, so no constructor argument is
      // null. The cast of rootView is not checked in advance: a root that is not a
      // ConstraintLayout fails here with ClassCastException after all the lookups have succeeded.
      return new FragmentTaxesBinding((ConstraintLayout) rootView, arrowDownSeriesImageView,
          arrowDownVehicleTypeImageView, calendarArrowImageView, calendarRightImageView,
          constraintCalendarImage, futureLayoutTax, futureTextview, nextStep1, payLayout,
          plateNumberView, taxArrowDownCityImageView, taxArrowDownZoneAndDurationImageView,
          taxCityImageView, taxCityLayout, taxCityTextView, taxInfoImageView, taxLocationImageView,
          taxPricePrimaryTextView, taxPriceSecondaryTextView, taxSelectCityTextView,
          taxSelectZoneAndDurationTextView, taxTypeImageView, taxTypeLabelTextView, taxTypeLayout,
          taxTypeTextView, taxVehicleTypeLabelTextView, taxVehicleTypeLayout,
          taxVehicleTypeTextView, taxZoneAndDurationLayout, taxZoneAndDurationTextView,
          taxesIndigoImageView, vehicleImageView);
    }
    // Runs only after a break, with id set to the failed lookup's id. getResourceName returns the
    // full package:id/entry form; for a missing future_textview that is a name ending in
    // :id/future_textview. It throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a checked exception, so callers of bind and inflate are not
    // forced to handle the failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
