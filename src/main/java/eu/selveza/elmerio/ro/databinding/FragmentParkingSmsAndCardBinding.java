/*
 * Collects typed references to every view the parking layout needs, so callers can use those views
 * without repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated tree to bind. Both paths end in bind, which looks up each
 * required id under the root and passes the results to the private constructor. If any lookup
 * fails, no binding is returned and an exception names the first missing id. All fields are final,
 * so the references stay fixed for the life of the binding object and belong to that one view
 * tree.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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

public final class FragmentParkingSmsAndCardBinding implements ViewBinding {
  /**
   * Root of the bound tree. getRoot returns it, and it is the same object as the public
   * constraintLayout field, because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowDownDurationImageView;

  @NonNull
  public final ImageView arrowDownZoneAndDurationImageView;

  @NonNull
  public final ImageView calendarArrowImageView;

  @NonNull
  public final ImageView calendarRightImageView;

  @NonNull
  public final ScrollView cardFragmentScrollView;

  @NonNull
  public final ImageView clockForDurationImageView;

  @NonNull
  public final ImageView clockImageView;

  @NonNull
  public final ConstraintLayout constraintCalendarImage;

  /**
   * Not found by id lookup: bind casts the root view itself and stores it here, so this field and
   * getRoot return the same instance.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final ImageView detectZone;

  @NonNull
  public final ConstraintLayout durationLayout;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ConstraintLayout editTextMomentLayout;

  @NonNull
  public final TextView futureBody;

  @NonNull
  public final ConstraintLayout futureContainer;

  @NonNull
  public final ConstraintLayout futureLayout;

  @NonNull
  public final EditText futureMomentPicker;

  @NonNull
  public final TextView futureTextview;

  @NonNull
  public final ImageView locationImageView;

  @NonNull
  public final TextView momentLabelTextView;

  @NonNull
  public final TextView nextStep1;

  @NonNull
  public final ConstraintLayout payLayout;

  /**
   * bind expects the view at plate_number_view to be a PlateNumberView. A view of another class at
   * that id makes bind throw a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final PlateNumberView plateNumberView;

  @NonNull
  public final TextView selectDurationTextView;

  @NonNull
  public final TextView selectZoneAndDurationTextView;

  @NonNull
  public final TextView timetableTextView;

  @NonNull
  public final TextView warningTextBonus;

  @NonNull
  public final TextView warningTextView;

  @NonNull
  public final ConstraintLayout zoneAndDurationLayout;

  @NonNull
  public final TextView zoneAndDurationTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only stores references and does no checks of its own.
   */
  private FragmentParkingSmsAndCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownDurationImageView,
      @NonNull ImageView arrowDownZoneAndDurationImageView, @NonNull ImageView calendarArrowImageView,
      @NonNull ImageView calendarRightImageView, @NonNull ScrollView cardFragmentScrollView,
      @NonNull ImageView clockForDurationImageView, @NonNull ImageView clockImageView,
      @NonNull ConstraintLayout constraintCalendarImage, @NonNull ConstraintLayout constraintLayout,
      @NonNull DatePicker datePicker, @NonNull ImageView detectZone,
      @NonNull ConstraintLayout durationLayout, @NonNull TextView durationTextView,
      @NonNull ConstraintLayout editTextMomentLayout, @NonNull TextView futureBody,
      @NonNull ConstraintLayout futureContainer, @NonNull ConstraintLayout futureLayout,
      @NonNull EditText futureMomentPicker, @NonNull TextView futureTextview,
      @NonNull ImageView locationImageView, @NonNull TextView momentLabelTextView,
      @NonNull TextView nextStep1, @NonNull ConstraintLayout payLayout,
      @NonNull PlateNumberView plateNumberView, @NonNull TextView selectDurationTextView,
      @NonNull TextView selectZoneAndDurationTextView, @NonNull TextView timetableTextView,
      @NonNull TextView warningTextBonus, @NonNull TextView warningTextView,
      @NonNull ConstraintLayout zoneAndDurationLayout, @NonNull TextView zoneAndDurationTextView) {
    this.rootView = rootView;
    this.arrowDownDurationImageView = arrowDownDurationImageView;
    this.arrowDownZoneAndDurationImageView = arrowDownZoneAndDurationImageView;
    this.calendarArrowImageView = calendarArrowImageView;
    this.calendarRightImageView = calendarRightImageView;
    this.cardFragmentScrollView = cardFragmentScrollView;
    this.clockForDurationImageView = clockForDurationImageView;
    this.clockImageView = clockImageView;
    this.constraintCalendarImage = constraintCalendarImage;
    this.constraintLayout = constraintLayout;
    this.datePicker = datePicker;
    this.detectZone = detectZone;
    this.durationLayout = durationLayout;
    this.durationTextView = durationTextView;
    this.editTextMomentLayout = editTextMomentLayout;
    this.futureBody = futureBody;
    this.futureContainer = futureContainer;
    this.futureLayout = futureLayout;
    this.futureMomentPicker = futureMomentPicker;
    this.futureTextview = futureTextview;
    this.locationImageView = locationImageView;
    this.momentLabelTextView = momentLabelTextView;
    this.nextStep1 = nextStep1;
    this.payLayout = payLayout;
    this.plateNumberView = plateNumberView;
    this.selectDurationTextView = selectDurationTextView;
    this.selectZoneAndDurationTextView = selectZoneAndDurationTextView;
    this.timetableTextView = timetableTextView;
    this.warningTextBonus = warningTextBonus;
    this.warningTextView = warningTextView;
    this.zoneAndDurationLayout = zoneAndDurationLayout;
    this.zoneAndDurationTextView = zoneAndDurationTextView;
  }

  /**
   * Satisfies ViewBinding by returning the same root instance that bind received, not a copy or a
   * new view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent. The tree is inflated detached, so the root's own layout attributes have
   * no parent to be resolved against.
   */
  @NonNull
  public static FragmentParkingSmsAndCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingSmsAndCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to inflate even when attaching is requested, so the parent only serves to build
    // the root's layout params. The addView below does the attaching, and the inflated root, not
    // the parent, is what goes to bind.
    View root = inflater.inflate(R.layout.fragment_parking_sms_and_card, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree of this layout, not only one from inflate. Each lookup sets id
   * before searching, so when the block is left early, id names the view that was not found.
   */
  @NonNull
  public static FragmentParkingSmsAndCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Labeled block used as a single exit. A full pass returns from inside it, so control reaching
    // the code after the block means some lookup returned null. Lookups run in a fixed order: with
    // both date_picker and pay_layout absent, the error names date_picker, because it is checked
    // first.
    missingId: {
      id = R.id.arrow_down_duration_image_view;
      ImageView arrowDownDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownDurationImageView == null) {
        break missingId;
      }

      id = R.id.arrow_down_zone_and_duration_image_view;
      ImageView arrowDownZoneAndDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownZoneAndDurationImageView == null) {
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

      id = R.id.card_fragment_scroll_view;
      ScrollView cardFragmentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (cardFragmentScrollView == null) {
        break missingId;
      }

      id = R.id.clock_for_duration_image_view;
      ImageView clockForDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (clockForDurationImageView == null) {
        break missingId;
      }

      id = R.id.clock_image_view;
      ImageView clockImageView = ViewBindings.findChildViewById(rootView, id);
      if (clockImageView == null) {
        break missingId;
      }

      id = R.id.constraint_calendar_image;
      ConstraintLayout constraintCalendarImage = ViewBindings.findChildViewById(rootView, id);
      if (constraintCalendarImage == null) {
        break missingId;
      }

      // No lookup or null check here, because the root itself serves as this field. The cast
      // leaves id unchanged, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.detect_zone;
      ImageView detectZone = ViewBindings.findChildViewById(rootView, id);
      if (detectZone == null) {
        break missingId;
      }

      id = R.id.duration_layout;
      ConstraintLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.edit_text_moment_layout;
      ConstraintLayout editTextMomentLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextMomentLayout == null) {
        break missingId;
      }

      id = R.id.future_body;
      TextView futureBody = ViewBindings.findChildViewById(rootView, id);
      if (futureBody == null) {
        break missingId;
      }

      id = R.id.future_container;
      ConstraintLayout futureContainer = ViewBindings.findChildViewById(rootView, id);
      if (futureContainer == null) {
        break missingId;
      }

      id = R.id.future_layout;
      ConstraintLayout futureLayout = ViewBindings.findChildViewById(rootView, id);
      if (futureLayout == null) {
        break missingId;
      }

      id = R.id.future_moment_picker;
      EditText futureMomentPicker = ViewBindings.findChildViewById(rootView, id);
      if (futureMomentPicker == null) {
        break missingId;
      }

      id = R.id.future_textview;
      TextView futureTextview = ViewBindings.findChildViewById(rootView, id);
      if (futureTextview == null) {
        break missingId;
      }

      id = R.id.location_image_view;
      ImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationImageView == null) {
        break missingId;
      }

      id = R.id.moment_label_text_view;
      TextView momentLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (momentLabelTextView == null) {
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

      id = R.id.select_duration_text_view;
      TextView selectDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectDurationTextView == null) {
        break missingId;
      }

      id = R.id.select_zone_and_duration_text_view;
      TextView selectZoneAndDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectZoneAndDurationTextView == null) {
        break missingId;
      }

      id = R.id.timetable_text_view;
      TextView timetableTextView = ViewBindings.findChildViewById(rootView, id);
      if (timetableTextView == null) {
        break missingId;
      }

      id = R.id.warning_text_bonus;
      TextView warningTextBonus = ViewBindings.findChildViewById(rootView, id);
      if (warningTextBonus == null) {
        break missingId;
      }

      id = R.id.warning_text_view;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      id = R.id.zone_and_duration_layout;
      ConstraintLayout zoneAndDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoneAndDurationLayout == null) {
        break missingId;
      }

      id = R.id.zone_and_duration_text_view;
      TextView zoneAndDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneAndDurationTextView == null) {
        break missingId;
      }

      // Reached only when every lookup in the block found its view. The root is cast again for the
      // private rootView field.
      return new FragmentParkingSmsAndCardBinding((ConstraintLayout) rootView,
          arrowDownDurationImageView, arrowDownZoneAndDurationImageView, calendarArrowImageView,
          calendarRightImageView, cardFragmentScrollView, clockForDurationImageView, clockImageView,
          constraintCalendarImage, constraintLayout, datePicker, detectZone, durationLayout,
          durationTextView, editTextMomentLayout, futureBody, futureContainer, futureLayout,
          futureMomentPicker, futureTextview, locationImageView, momentLabelTextView, nextStep1,
          payLayout, plateNumberView, selectDurationTextView, selectZoneAndDurationTextView,
          timetableTextView, warningTextBonus, warningTextView, zoneAndDurationLayout,
          zoneAndDurationTextView);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry. For example,
    // the name ends in id/warning_text_view when that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException whichever view is missing, and no partial binding is ever
    // returned to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
