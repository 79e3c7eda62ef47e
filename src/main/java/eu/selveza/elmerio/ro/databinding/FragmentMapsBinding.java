/*
 * Binds the fragment_maps layout, a RelativeLayout holding a MapView, a PlateNumberView, buttons,
 * text views and nested layouts, to 27 public typed fields. inflate builds the view tree and hands
 * its root to bind. bind looks each child up by id in a fixed order and stops at the first one
 * that is absent, so a binding exists only when the whole set was found. The private constructor
 * stores what bind found, and getRoot returns the root RelativeLayout for the caller to display.
 * Nothing here changes any view; callers read the fields and attach listeners or content
 * themselves.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;

public final class FragmentMapsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it is given to
   * RelativeLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mapArrowDownDurationImageView;

  @NonNull
  public final ImageView mapArrowDownZoneAndDurationImageView;

  @NonNull
  public final ConstraintLayout mapBeepLayout;

  @NonNull
  public final Button mapBeepOptionsButton;

  @NonNull
  public final ConstraintLayout mapBottomSheet;

  @NonNull
  public final ImageView mapClockForDurationImageView;

  @NonNull
  public final ImageView mapDirectionButton;

  @NonNull
  public final ConstraintLayout mapDurationLayout;

  @NonNull
  public final TextView mapDurationTextView;

  @NonNull
  public final FrameLayout mapFrameLayout;

  @NonNull
  public final Guideline mapGuideline;

  @NonNull
  public final TextView mapLabelDurationTextView;

  @NonNull
  public final ConstraintLayout mapLayoutTitleArrow;

  @NonNull
  public final ImageView mapLocationImageView;

  @NonNull
  public final LinearLayout mapLocationMarker;

  /**
   * Custom view type from the app's ui.views package. bind looks it up like every other field, so
   * it must carry the map_plate_number_view id in the layout.
   */
  @NonNull
  public final PlateNumberView mapPlateNumberView;

  @NonNull
  public final TextView mapSelectDurationTextView;

  @NonNull
  public final Button mapStartButton;

  @NonNull
  public final Button mapStopButton;

  @NonNull
  public final ImageView mapSwitchArrow;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Button mapVoucherBuyingButton;

  @NonNull
  public final TextView mapWarningTextView;

  @NonNull
  public final ConstraintLayout mapZoneAndDurationLayout;

  @NonNull
  public final TextView mapZoneLayoutName;

  @NonNull
  public final TextView mapZoneSelect;

  /**
   * Found by id inside the root, so it is a different view from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout mapZoneSelectLayout;

  private FragmentMapsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mapArrowDownDurationImageView,
      @NonNull ImageView mapArrowDownZoneAndDurationImageView,
      @NonNull ConstraintLayout mapBeepLayout, @NonNull Button mapBeepOptionsButton,
      @NonNull ConstraintLayout mapBottomSheet, @NonNull ImageView mapClockForDurationImageView,
      @NonNull ImageView mapDirectionButton, @NonNull ConstraintLayout mapDurationLayout,
      @NonNull TextView mapDurationTextView, @NonNull FrameLayout mapFrameLayout,
      @NonNull Guideline mapGuideline, @NonNull TextView mapLabelDurationTextView,
      @NonNull ConstraintLayout mapLayoutTitleArrow, @NonNull ImageView mapLocationImageView,
      @NonNull LinearLayout mapLocationMarker, @NonNull PlateNumberView mapPlateNumberView,
      @NonNull TextView mapSelectDurationTextView, @NonNull Button mapStartButton,
      @NonNull Button mapStopButton, @NonNull ImageView mapSwitchArrow, @NonNull MapView mapView,
      @NonNull Button mapVoucherBuyingButton, @NonNull TextView mapWarningTextView,
      @NonNull ConstraintLayout mapZoneAndDurationLayout, @NonNull TextView mapZoneLayoutName,
      @NonNull TextView mapZoneSelect, @NonNull RelativeLayout mapZoneSelectLayout) {
    this.rootView = rootView;
    this.mapArrowDownDurationImageView = mapArrowDownDurationImageView;
    this.mapArrowDownZoneAndDurationImageView = mapArrowDownZoneAndDurationImageView;
    this.mapBeepLayout = mapBeepLayout;
    this.mapBeepOptionsButton = mapBeepOptionsButton;
    this.mapBottomSheet = mapBottomSheet;
    this.mapClockForDurationImageView = mapClockForDurationImageView;
    this.mapDirectionButton = mapDirectionButton;
    this.mapDurationLayout = mapDurationLayout;
    this.mapDurationTextView = mapDurationTextView;
    this.mapFrameLayout = mapFrameLayout;
    this.mapGuideline = mapGuideline;
    this.mapLabelDurationTextView = mapLabelDurationTextView;
    this.mapLayoutTitleArrow = mapLayoutTitleArrow;
    this.mapLocationImageView = mapLocationImageView;
    this.mapLocationMarker = mapLocationMarker;
    this.mapPlateNumberView = mapPlateNumberView;
    this.mapSelectDurationTextView = mapSelectDurationTextView;
    this.mapStartButton = mapStartButton;
    this.mapStopButton = mapStopButton;
    this.mapSwitchArrow = mapSwitchArrow;
    this.mapView = mapView;
    this.mapVoucherBuyingButton = mapVoucherBuyingButton;
    this.mapWarningTextView = mapWarningTextView;
    this.mapZoneAndDurationLayout = mapZoneAndDurationLayout;
    this.mapZoneLayoutName = mapZoneLayoutName;
    this.mapZoneSelect = mapZoneSelect;
    this.mapZoneSelectLayout = mapZoneSelectLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the inflated root gets no layout params from a container
   * and is attached nowhere. The caller must add getRoot to a view tree.
   */
  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the RelativeLayout root itself, which bind needs
    // for its cast. When a parent is given, it only contributes layout params here.
    View root = inflater.inflate(R.layout.fragment_maps, parent, false);
    // The root is added manually after inflation. A true attachToParent with a null parent fails
    // at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Labelled block: each lookup sets id and then searches, and a null result breaks out to the
    // error path with id still naming that view. Only falling through all 27 checks reaches the
    // return inside the block.
    missingId: {
      // Order matters for diagnostics only: if several views are missing, the exception reports
      // the first in this sequence. For example, if both map_beep_layout and map_stop_button are
      // absent, the message names map_beep_layout.
      id = R.id.map_arrow_down_duration_image_view;
      ImageView mapArrowDownDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (mapArrowDownDurationImageView == null) {
        break missingId;
      }

      id = R.id.map_arrow_down_zone_and_duration_image_view;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view that carries this id but has a different class fails with ClassCastException, not
      // with the missing-view exception.
      ImageView mapArrowDownZoneAndDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (mapArrowDownZoneAndDurationImageView == null) {
        break missingId;
      }

      id = R.id.map_beep_layout;
      ConstraintLayout mapBeepLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapBeepLayout == null) {
        break missingId;
      }

      id = R.id.map_beep_options_button;
      Button mapBeepOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (mapBeepOptionsButton == null) {
        break missingId;
      }

      id = R.id.map_bottom_sheet;
      ConstraintLayout mapBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (mapBottomSheet == null) {
        break missingId;
      }

      id = R.id.map_clock_for_duration_image_view;
      ImageView mapClockForDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (mapClockForDurationImageView == null) {
        break missingId;
      }

      id = R.id.map_direction_button;
      ImageView mapDirectionButton = ViewBindings.findChildViewById(rootView, id);
      if (mapDirectionButton == null) {
        break missingId;
      }

      id = R.id.map_duration_layout;
      ConstraintLayout mapDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapDurationLayout == null) {
        break missingId;
      }

      id = R.id.map_duration_text_view;
      TextView mapDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (mapDurationTextView == null) {
        break missingId;
      }

      id = R.id.map_frame_layout;
      FrameLayout mapFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapFrameLayout == null) {
        break missingId;
      }

      id = R.id.map_guideline;
      // A ConstraintLayout Guideline is a View in the tree, so it is looked up and null-checked
      // like any visible child even though it only positions siblings.
      Guideline mapGuideline = ViewBindings.findChildViewById(rootView, id);
      if (mapGuideline == null) {
        break missingId;
      }

      id = R.id.map_label_duration_text_view;
      TextView mapLabelDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (mapLabelDurationTextView == null) {
        break missingId;
      }

      id = R.id.map_layout_title_arrow;
      ConstraintLayout mapLayoutTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (mapLayoutTitleArrow == null) {
        break missingId;
      }

      id = R.id.map_location_image_view;
      ImageView mapLocationImageView = ViewBindings.findChildViewById(rootView, id);
      if (mapLocationImageView == null) {
        break missingId;
      }

      id = R.id.map_location_marker;
      LinearLayout mapLocationMarker = ViewBindings.findChildViewById(rootView, id);
      if (mapLocationMarker == null) {
        break missingId;
      }

      id = R.id.map_plate_number_view;
      // Looked up with the same generic call as the platform widgets. Only the id and the
      // PlateNumberView type have to match.
      PlateNumberView mapPlateNumberView = ViewBindings.findChildViewById(rootView, id);
      if (mapPlateNumberView == null) {
        break missingId;
      }

      id = R.id.map_select_duration_text_view;
      TextView mapSelectDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (mapSelectDurationTextView == null) {
        break missingId;
      }

      id = R.id.map_start_button;
      Button mapStartButton = ViewBindings.findChildViewById(rootView, id);
      if (mapStartButton == null) {
        break missingId;
      }

      id = R.id.map_stop_button;
      Button mapStopButton = ViewBindings.findChildViewById(rootView, id);
      if (mapStopButton == null) {
        break missingId;
      }

      id = R.id.map_switch_arrow;
      ImageView mapSwitchArrow = ViewBindings.findChildViewById(rootView, id);
      if (mapSwitchArrow == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the other ids. It must stay spelled exactly as
      // R.id.mapView for the lookup to find the MapView.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.map_voucher_buying_button;
      Button mapVoucherBuyingButton = ViewBindings.findChildViewById(rootView, id);
      if (mapVoucherBuyingButton == null) {
        break missingId;
      }

      id = R.id.map_warning_text_view;
      TextView mapWarningTextView = ViewBindings.findChildViewById(rootView, id);
      if (mapWarningTextView == null) {
        break missingId;
      }

      id = R.id.map_zone_and_duration_layout;
      ConstraintLayout mapZoneAndDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapZoneAndDurationLayout == null) {
        break missingId;
      }

      id = R.id.map_zone_layout_name;
      TextView mapZoneLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (mapZoneLayoutName == null) {
        break missingId;
      }

      id = R.id.map_zone_select;
      TextView mapZoneSelect = ViewBindings.findChildViewById(rootView, id);
      if (mapZoneSelect == null) {
        break missingId;
      }

      id = R.id.map_zone_select_layout;
      RelativeLayout mapZoneSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapZoneSelectLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (six
      // ImageViews, six TextViews, five ConstraintLayouts, four Buttons), so a swap would still
      // compile and would bind the wrong views.
      return new FragmentMapsBinding((RelativeLayout) rootView, mapArrowDownDurationImageView,
          mapArrowDownZoneAndDurationImageView, mapBeepLayout, mapBeepOptionsButton, mapBottomSheet,
          mapClockForDurationImageView, mapDirectionButton, mapDurationLayout, mapDurationTextView,
          mapFrameLayout, mapGuideline, mapLabelDurationTextView, mapLayoutTitleArrow,
          mapLocationImageView, mapLocationMarker, mapPlateNumberView, mapSelectDurationTextView,
          mapStartButton, mapStopButton, mapSwitchArrow, mapView, mapVoucherBuyingButton,
          mapWarningTextView, mapZoneAndDurationLayout, mapZoneLayoutName, mapZoneSelect,
          mapZoneSelectLayout);
    }
    // Reached only after a break. getResourceName returns the package:type/entry form, so a
    // missing map_start_button produces a message ending in id/map_start_button, prefixed by its
    // package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
