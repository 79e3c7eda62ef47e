/*
 * Binds the fragment_parking_beep layout, a ConstraintLayout root with fourteen required views.
 * These include start, stop, options and voucher buttons, zone and duration labels with a nested
 * layout, location and zone-detection images, a timetable and a warning text, and a Guideline.
 * inflate builds the tree and delegates to bind. bind looks the views up one at a time and throws
 * on the first id not found, so a successful bind guarantees every field is set. The root appears
 * twice: privately as rootView and publicly as constraintLayout.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class FragmentParkingBeepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowDownZoneAndDurationImageView;

  @NonNull
  public final Button beepOptionsButton;

  /**
   * The root itself, assigned by casting rootView in bind; not a nested layout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView detectZone;

  /**
   * Guideline is a View subclass, so it is found and checked like any other child.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView locationImageView;

  @NonNull
  public final TextView selectZoneAndDurationTextView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final TextView timetableTextView;

  @NonNull
  public final Button voucherBuyingButton;

  @NonNull
  public final TextView warningTextView;

  /**
   * A separate ConstraintLayout inside the root, found by id, unlike constraintLayout.
   */
  @NonNull
  public final ConstraintLayout zoneAndDurationLayout;

  @NonNull
  public final TextView zoneAndDurationTextView;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentParkingBeepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownZoneAndDurationImageView, @NonNull Button beepOptionsButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView detectZone,
      @NonNull Guideline guideline, @NonNull ImageView locationImageView,
      @NonNull TextView selectZoneAndDurationTextView, @NonNull Button startButton,
      @NonNull Button stopButton, @NonNull TextView timetableTextView,
      @NonNull Button voucherBuyingButton, @NonNull TextView warningTextView,
      @NonNull ConstraintLayout zoneAndDurationLayout, @NonNull TextView zoneAndDurationTextView) {
    this.rootView = rootView;
    this.arrowDownZoneAndDurationImageView = arrowDownZoneAndDurationImageView;
    this.beepOptionsButton = beepOptionsButton;
    this.constraintLayout = constraintLayout;
    this.detectZone = detectZone;
    this.guideline = guideline;
    this.locationImageView = locationImageView;
    this.selectZoneAndDurationTextView = selectZoneAndDurationTextView;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.timetableTextView = timetableTextView;
    this.voucherBuyingButton = voucherBuyingButton;
    this.warningTextView = warningTextView;
    this.zoneAndDurationLayout = zoneAndDurationLayout;
    this.zoneAndDurationTextView = zoneAndDurationTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkingBeepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingBeepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_parking_beep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkingBeepBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first miss leaves the block with id at that view.
    // Example: with start_button present and stop_button absent, the message names stop_button,
    // and timetable, voucher, warning and the zone views are never searched.
    missingId: {
      id = R.id.arrow_down_zone_and_duration_image_view;
      ImageView arrowDownZoneAndDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownZoneAndDurationImageView == null) {
        break missingId;
      }

      id = R.id.beep_options_button;
      Button beepOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (beepOptionsButton == null) {
        break missingId;
      }

      // Must be a ConstraintLayout; any other root throws ClassCastException here, after the arrow
      // and options-button checks have passed.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.detect_zone;
      ImageView detectZone = ViewBindings.findChildViewById(rootView, id);
      if (detectZone == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.location_image_view;
      ImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationImageView == null) {
        break missingId;
      }

      id = R.id.select_zone_and_duration_text_view;
      TextView selectZoneAndDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectZoneAndDurationTextView == null) {
        break missingId;
      }

      id = R.id.start_button;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.stop_button;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.timetable_text_view;
      TextView timetableTextView = ViewBindings.findChildViewById(rootView, id);
      if (timetableTextView == null) {
        break missingId;
      }

      id = R.id.voucher_buying_button;
      Button voucherBuyingButton = ViewBindings.findChildViewById(rootView, id);
      if (voucherBuyingButton == null) {
        break missingId;
      }

      id = R.id.warning_text_view;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      id = R.id.zone_and_duration_layout;
      // Declared type ConstraintLayout, so a view with this id but of another class fails with
      // ClassCastException at this assignment, not with the missing-view exception.
      ConstraintLayout zoneAndDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoneAndDurationLayout == null) {
        break missingId;
      }

      id = R.id.zone_and_duration_text_view;
      TextView zoneAndDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneAndDurationTextView == null) {
        break missingId;
      }

      // The root is passed as both rootView and constraintLayout, so getRoot() and the
      // constraintLayout field return the same object.
      return new FragmentParkingBeepBinding((ConstraintLayout) rootView,
          arrowDownZoneAndDurationImageView, beepOptionsButton, constraintLayout, detectZone,
          guideline, locationImageView, selectZoneAndDurationTextView, startButton, stopButton,
          timetableTextView, voucherBuyingButton, warningTextView, zoneAndDurationLayout,
          zoneAndDurationTextView);
    }
    // Resolves the id of the first missing view into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
