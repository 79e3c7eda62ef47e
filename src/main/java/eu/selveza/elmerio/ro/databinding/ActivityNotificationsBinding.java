/*
 * Holds typed references to the views of the activity_notifications layout, so callers read fields
 * instead of repeating id lookups. Both inflate overloads build the layout and hand its root to
 * bind, which looks up every required view by id in a fixed order and passes them by position to
 * the private constructor. bind stops at the first absent view and throws a NullPointerException
 * naming its id, so a binding that is returned has no null field. The views form seven prefixed
 * groups (casco, extinguisher, itp, kit, license, rca, vignette) that share one five-view shape,
 * plus an info label, a layout container with its label, and a plate number view.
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
 * Instances are immutable: every field is final and set once in the private constructor, so the
 * only ways to get one are bind and the two inflate methods that call it.
 */
public final class ActivityNotificationsBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, exposed through getRoot. bind casts the view it receives to
   * ConstraintLayout only after all lookups succeed, so a layout with another root type fails
   * there with a ClassCastException, while a missing child is reported before that.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of the five casco views: arrow-down image, calendar image, date layout, label and
   * select-start-date text. The other six groups have the same five views with the same suffixes,
   * found under ids with their own prefix.
   */
  @NonNull
  public final ImageView notificationsCascoArrowDownDurationImageView;

  @NonNull
  public final ImageView notificationsCascoCalendarRightImageView;

  @NonNull
  public final ConstraintLayout notificationsCascoDateLayout;

  @NonNull
  public final TextView notificationsCascoLabel;

  @NonNull
  public final TextView notificationsCascoSelectStartDateTextView;

  /**
   * Extinguisher group, same five-view shape as casco, looked up under ids prefixed
   * notifications_extinguisher_.
   */
  @NonNull
  public final ImageView notificationsExtinguisherArrowDownDurationImageView;

  @NonNull
  public final ImageView notificationsExtinguisherCalendarRightImageView;

  @NonNull
  public final ConstraintLayout notificationsExtinguisherDateLayout;

  @NonNull
  public final TextView notificationsExtinguisherLabel;

  @NonNull
  public final TextView notificationsExtinguisherSelectStartDateTextView;

  /**
   * Standalone label, not part of any group; bind looks it up between the extinguisher and itp
   * groups.
   */
  @NonNull
  public final TextView notificationsInfoLabel;

  /**
   * Itp group, same five-view shape as casco, looked up under ids prefixed notifications_itp_.
   */
  @NonNull
  public final ImageView notificationsItpArrowDownDurationImageView;

  @NonNull
  public final ImageView notificationsItpCalendarRightImageView;

  @NonNull
  public final ConstraintLayout notificationsItpDateLayout;

  @NonNull
  public final TextView notificationsItpLabel;

  @NonNull
  public final TextView notificationsItpSelectStartDateTextView;

  /**
   * Kit group, same five-view shape as casco, looked up under ids prefixed notifications_kit_.
   */
  @NonNull
  public final ImageView notificationsKitArrowDownDurationImageView;

  @NonNull
  public final ImageView notificationsKitCalendarRightImageView;

  @NonNull
  public final ConstraintLayout notificationsKitDateLayout;

  @NonNull
  public final TextView notificationsKitLabel;

  @NonNull
  public final TextView notificationsKitSelectStartDateTextView;

  /**
   * Separate ConstraintLayout found by id among the root's descendants; it is a distinct field
   * from rootView and is not returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout notificationsLayoutConstraint;

  @NonNull
  public final TextView notificationsLayoutLabel;

  /**
   * License group, same five-view shape as casco, looked up under ids prefixed
   * notifications_license_.
   */
  @NonNull
  public final ImageView notificationsLicenseArrowDownDurationImageView;

  @NonNull
  public final ImageView notificationsLicenseCalendarRightImageView;

  @NonNull
  public final ConstraintLayout notificationsLicenseDateLayout;

  @NonNull
  public final TextView notificationsLicenseLabel;

  @NonNull
  public final TextView notificationsLicenseSelectStartDateTextView;

  /**
   * App-specific view type; bind's generic lookup assigns it to a PlateNumberView variable, so if
   * the layout puts a different view class under this id, bind fails with a ClassCastException
   * instead of returning.
   */
  @NonNull
  public final PlateNumberView notificationsPlateNumberView;

  /**
   * Rca group, same five-view shape as casco, looked up under ids prefixed notifications_rca_.
   */
  @NonNull
  public final ImageView notificationsRcaArrowDownDurationImageView;

  @NonNull
  public final ImageView notificationsRcaCalendarRightImageView;

  @NonNull
  public final ConstraintLayout notificationsRcaDateLayout;

  @NonNull
  public final TextView notificationsRcaLabel;

  @NonNull
  public final TextView notificationsRcaSelectStartDateTextView;

  /**
   * Vignette group, same five-view shape as casco, looked up under ids prefixed
   * notifications_vignette_.
   */
  @NonNull
  public final ImageView notificationsVignetteArrowDownDurationImageView;

  @NonNull
  public final ImageView notificationsVignetteCalendarRightImageView;

  @NonNull
  public final ConstraintLayout notificationsVignetteDateLayout;

  @NonNull
  public final TextView notificationsVignetteLabel;

  @NonNull
  public final TextView notificationsVignetteSelectStartDateTextView;

  /**
   * Private, so only bind can construct it, and it trusts bind to pass 40 non-null views.
   * Arguments are matched by position, and many parameters share a type (ImageView, TextView,
   * ConstraintLayout). A reordering in bind's call would still compile but would put the wrong
   * view in a field, so the order here and in bind must change together.
   */
  private ActivityNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationsCascoArrowDownDurationImageView,
      @NonNull ImageView notificationsCascoCalendarRightImageView,
      @NonNull ConstraintLayout notificationsCascoDateLayout,
      @NonNull TextView notificationsCascoLabel,
      @NonNull TextView notificationsCascoSelectStartDateTextView,
      @NonNull ImageView notificationsExtinguisherArrowDownDurationImageView,
      @NonNull ImageView notificationsExtinguisherCalendarRightImageView,
      @NonNull ConstraintLayout notificationsExtinguisherDateLayout,
      @NonNull TextView notificationsExtinguisherLabel,
      @NonNull TextView notificationsExtinguisherSelectStartDateTextView,
      @NonNull TextView notificationsInfoLabel,
      @NonNull ImageView notificationsItpArrowDownDurationImageView,
      @NonNull ImageView notificationsItpCalendarRightImageView,
      @NonNull ConstraintLayout notificationsItpDateLayout, @NonNull TextView notificationsItpLabel,
      @NonNull TextView notificationsItpSelectStartDateTextView,
      @NonNull ImageView notificationsKitArrowDownDurationImageView,
      @NonNull ImageView notificationsKitCalendarRightImageView,
      @NonNull ConstraintLayout notificationsKitDateLayout, @NonNull TextView notificationsKitLabel,
      @NonNull TextView notificationsKitSelectStartDateTextView,
      @NonNull ConstraintLayout notificationsLayoutConstraint,
      @NonNull TextView notificationsLayoutLabel,
      @NonNull ImageView notificationsLicenseArrowDownDurationImageView,
      @NonNull ImageView notificationsLicenseCalendarRightImageView,
      @NonNull ConstraintLayout notificationsLicenseDateLayout,
      @NonNull TextView notificationsLicenseLabel,
      @NonNull TextView notificationsLicenseSelectStartDateTextView,
      @NonNull PlateNumberView notificationsPlateNumberView,
      @NonNull ImageView notificationsRcaArrowDownDurationImageView,
      @NonNull ImageView notificationsRcaCalendarRightImageView,
      @NonNull ConstraintLayout notificationsRcaDateLayout, @NonNull TextView notificationsRcaLabel,
      @NonNull TextView notificationsRcaSelectStartDateTextView,
      @NonNull ImageView notificationsVignetteArrowDownDurationImageView,
      @NonNull ImageView notificationsVignetteCalendarRightImageView,
      @NonNull ConstraintLayout notificationsVignetteDateLayout,
      @NonNull TextView notificationsVignetteLabel,
      @NonNull TextView notificationsVignetteSelectStartDateTextView) {
    // Only stores the references it receives; no view is configured here, so initial text, images
    // and visibility come from the layout resource.
    this.rootView = rootView;
    this.notificationsCascoArrowDownDurationImageView = notificationsCascoArrowDownDurationImageView;
    this.notificationsCascoCalendarRightImageView = notificationsCascoCalendarRightImageView;
    this.notificationsCascoDateLayout = notificationsCascoDateLayout;
    this.notificationsCascoLabel = notificationsCascoLabel;
    this.notificationsCascoSelectStartDateTextView = notificationsCascoSelectStartDateTextView;
    this.notificationsExtinguisherArrowDownDurationImageView = notificationsExtinguisherArrowDownDurationImageView;
    this.notificationsExtinguisherCalendarRightImageView = notificationsExtinguisherCalendarRightImageView;
    this.notificationsExtinguisherDateLayout = notificationsExtinguisherDateLayout;
    this.notificationsExtinguisherLabel = notificationsExtinguisherLabel;
    this.notificationsExtinguisherSelectStartDateTextView = notificationsExtinguisherSelectStartDateTextView;
    this.notificationsInfoLabel = notificationsInfoLabel;
    this.notificationsItpArrowDownDurationImageView = notificationsItpArrowDownDurationImageView;
    this.notificationsItpCalendarRightImageView = notificationsItpCalendarRightImageView;
    this.notificationsItpDateLayout = notificationsItpDateLayout;
    this.notificationsItpLabel = notificationsItpLabel;
    this.notificationsItpSelectStartDateTextView = notificationsItpSelectStartDateTextView;
    this.notificationsKitArrowDownDurationImageView = notificationsKitArrowDownDurationImageView;
    this.notificationsKitCalendarRightImageView = notificationsKitCalendarRightImageView;
    this.notificationsKitDateLayout = notificationsKitDateLayout;
    this.notificationsKitLabel = notificationsKitLabel;
    this.notificationsKitSelectStartDateTextView = notificationsKitSelectStartDateTextView;
    this.notificationsLayoutConstraint = notificationsLayoutConstraint;
    this.notificationsLayoutLabel = notificationsLayoutLabel;
    this.notificationsLicenseArrowDownDurationImageView = notificationsLicenseArrowDownDurationImageView;
    this.notificationsLicenseCalendarRightImageView = notificationsLicenseCalendarRightImageView;
    this.notificationsLicenseDateLayout = notificationsLicenseDateLayout;
    this.notificationsLicenseLabel = notificationsLicenseLabel;
    this.notificationsLicenseSelectStartDateTextView = notificationsLicenseSelectStartDateTextView;
    this.notificationsPlateNumberView = notificationsPlateNumberView;
    this.notificationsRcaArrowDownDurationImageView = notificationsRcaArrowDownDurationImageView;
    this.notificationsRcaCalendarRightImageView = notificationsRcaCalendarRightImageView;
    this.notificationsRcaDateLayout = notificationsRcaDateLayout;
    this.notificationsRcaLabel = notificationsRcaLabel;
    this.notificationsRcaSelectStartDateTextView = notificationsRcaSelectStartDateTextView;
    this.notificationsVignetteArrowDownDurationImageView = notificationsVignetteArrowDownDurationImageView;
    this.notificationsVignetteCalendarRightImageView = notificationsVignetteCalendarRightImageView;
    this.notificationsVignetteDateLayout = notificationsVignetteDateLayout;
    this.notificationsVignetteLabel = notificationsVignetteLabel;
    this.notificationsVignetteSelectStartDateTextView = notificationsVignetteSelectStartDateTextView;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the layout root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Because LayoutInflater gets no parent, it does not
   * apply layout parameters from the root element of the layout.
   */
  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds a fresh hierarchy from R.layout.activity_notifications and binds it. Each call inflates
   * new views, so two calls give two unrelated bindings.
   */
  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attaching, so inflate returns the inflated
    // root rather than the parent. The parent, if given, is used only to build layout parameters
    // for that root.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so a missing view fails here with the same
    // exception as a direct bind call.
    return bind(root);
  }

  /**
   * Binds an existing hierarchy without inflating anything. The lookup order is alphabetical by id
   * name, and it decides which id is reported when more than one view is absent.
   */
  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every failed lookup uses break to leave this block, skipping the return and falling through
    // to the error path below. Example: if the first three casco views are found but
    // notifications_casco_label is not, id still holds that label's id when the break runs, the
    // message names it, and no later view is looked up.
    missingId: {
      // findChildViewById searches the root's descendants, so each id here must belong to a view
      // inside the layout, not to the root itself.
      id = R.id.notifications_casco_arrow_down_duration_image_view;
      ImageView notificationsCascoArrowDownDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsCascoArrowDownDurationImageView == null) {
        break missingId;
      }

      id = R.id.notifications_casco_calendar_right_image_view;
      ImageView notificationsCascoCalendarRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsCascoCalendarRightImageView == null) {
        break missingId;
      }

      id = R.id.notifications_casco_date_layout;
      ConstraintLayout notificationsCascoDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsCascoDateLayout == null) {
        break missingId;
      }

      id = R.id.notifications_casco_label;
      TextView notificationsCascoLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsCascoLabel == null) {
        break missingId;
      }

      id = R.id.notifications_casco_select_start_date_text_view;
      TextView notificationsCascoSelectStartDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsCascoSelectStartDateTextView == null) {
        break missingId;
      }

      id = R.id.notifications_extinguisher_arrow_down_duration_image_view;
      ImageView notificationsExtinguisherArrowDownDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsExtinguisherArrowDownDurationImageView == null) {
        break missingId;
      }

      id = R.id.notifications_extinguisher_calendar_right_image_view;
      ImageView notificationsExtinguisherCalendarRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsExtinguisherCalendarRightImageView == null) {
        break missingId;
      }

      id = R.id.notifications_extinguisher_date_layout;
      ConstraintLayout notificationsExtinguisherDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsExtinguisherDateLayout == null) {
        break missingId;
      }

      id = R.id.notifications_extinguisher_label;
      TextView notificationsExtinguisherLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsExtinguisherLabel == null) {
        break missingId;
      }

      id = R.id.notifications_extinguisher_select_start_date_text_view;
      TextView notificationsExtinguisherSelectStartDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsExtinguisherSelectStartDateTextView == null) {
        break missingId;
      }

      // One-off views (info label, layout container, layout label, plate number) sit in the same
      // alphabetical sequence as the grouped ones, so they are checked between groups rather than
      // at the end.
      id = R.id.notifications_info_label;
      TextView notificationsInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsInfoLabel == null) {
        break missingId;
      }

      id = R.id.notifications_itp_arrow_down_duration_image_view;
      ImageView notificationsItpArrowDownDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItpArrowDownDurationImageView == null) {
        break missingId;
      }

      id = R.id.notifications_itp_calendar_right_image_view;
      ImageView notificationsItpCalendarRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItpCalendarRightImageView == null) {
        break missingId;
      }

      id = R.id.notifications_itp_date_layout;
      ConstraintLayout notificationsItpDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItpDateLayout == null) {
        break missingId;
      }

      id = R.id.notifications_itp_label;
      TextView notificationsItpLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItpLabel == null) {
        break missingId;
      }

      id = R.id.notifications_itp_select_start_date_text_view;
      TextView notificationsItpSelectStartDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItpSelectStartDateTextView == null) {
        break missingId;
      }

      id = R.id.notifications_kit_arrow_down_duration_image_view;
      ImageView notificationsKitArrowDownDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsKitArrowDownDurationImageView == null) {
        break missingId;
      }

      id = R.id.notifications_kit_calendar_right_image_view;
      ImageView notificationsKitCalendarRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsKitCalendarRightImageView == null) {
        break missingId;
      }

      id = R.id.notifications_kit_date_layout;
      ConstraintLayout notificationsKitDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsKitDateLayout == null) {
        break missingId;
      }

      id = R.id.notifications_kit_label;
      TextView notificationsKitLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsKitLabel == null) {
        break missingId;
      }

      id = R.id.notifications_kit_select_start_date_text_view;
      TextView notificationsKitSelectStartDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsKitSelectStartDateTextView == null) {
        break missingId;
      }

      id = R.id.notifications_layout_constraint;
      ConstraintLayout notificationsLayoutConstraint = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLayoutConstraint == null) {
        break missingId;
      }

      id = R.id.notifications_layout_label;
      TextView notificationsLayoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLayoutLabel == null) {
        break missingId;
      }

      id = R.id.notifications_license_arrow_down_duration_image_view;
      ImageView notificationsLicenseArrowDownDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLicenseArrowDownDurationImageView == null) {
        break missingId;
      }

      id = R.id.notifications_license_calendar_right_image_view;
      ImageView notificationsLicenseCalendarRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLicenseCalendarRightImageView == null) {
        break missingId;
      }

      id = R.id.notifications_license_date_layout;
      ConstraintLayout notificationsLicenseDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLicenseDateLayout == null) {
        break missingId;
      }

      id = R.id.notifications_license_label;
      TextView notificationsLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLicenseLabel == null) {
        break missingId;
      }

      id = R.id.notifications_license_select_start_date_text_view;
      TextView notificationsLicenseSelectStartDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLicenseSelectStartDateTextView == null) {
        break missingId;
      }

      // Lookup is generic in its return type; the declared type of this local variable decides the
      // cast, so it must match the view class used in the layout.
      id = R.id.notifications_plate_number_view;
      PlateNumberView notificationsPlateNumberView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPlateNumberView == null) {
        break missingId;
      }

      id = R.id.notifications_rca_arrow_down_duration_image_view;
      ImageView notificationsRcaArrowDownDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRcaArrowDownDurationImageView == null) {
        break missingId;
      }

      id = R.id.notifications_rca_calendar_right_image_view;
      ImageView notificationsRcaCalendarRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRcaCalendarRightImageView == null) {
        break missingId;
      }

      id = R.id.notifications_rca_date_layout;
      ConstraintLayout notificationsRcaDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRcaDateLayout == null) {
        break missingId;
      }

      id = R.id.notifications_rca_label;
      TextView notificationsRcaLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRcaLabel == null) {
        break missingId;
      }

      id = R.id.notifications_rca_select_start_date_text_view;
      TextView notificationsRcaSelectStartDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRcaSelectStartDateTextView == null) {
        break missingId;
      }

      id = R.id.notifications_vignette_arrow_down_duration_image_view;
      ImageView notificationsVignetteArrowDownDurationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsVignetteArrowDownDurationImageView == null) {
        break missingId;
      }

      id = R.id.notifications_vignette_calendar_right_image_view;
      ImageView notificationsVignetteCalendarRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsVignetteCalendarRightImageView == null) {
        break missingId;
      }

      id = R.id.notifications_vignette_date_layout;
      ConstraintLayout notificationsVignetteDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsVignetteDateLayout == null) {
        break missingId;
      }

      id = R.id.notifications_vignette_label;
      TextView notificationsVignetteLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsVignetteLabel == null) {
        break missingId;
      }

      id = R.id.notifications_vignette_select_start_date_text_view;
      TextView notificationsVignetteSelectStartDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsVignetteSelectStartDateTextView == null) {
        break missingId;
      }

      // Reached only when all 39 lookups found a view. The cast of rootView to ConstraintLayout
      // comes last, so a wrong root type is noticed only after every child has been found.
      return new ActivityNotificationsBinding((ConstraintLayout) rootView,
          notificationsCascoArrowDownDurationImageView, notificationsCascoCalendarRightImageView,
          notificationsCascoDateLayout, notificationsCascoLabel,
          notificationsCascoSelectStartDateTextView,
          notificationsExtinguisherArrowDownDurationImageView,
          notificationsExtinguisherCalendarRightImageView, notificationsExtinguisherDateLayout,
          notificationsExtinguisherLabel, notificationsExtinguisherSelectStartDateTextView,
          notificationsInfoLabel, notificationsItpArrowDownDurationImageView,
          notificationsItpCalendarRightImageView, notificationsItpDateLayout, notificationsItpLabel,
          notificationsItpSelectStartDateTextView, notificationsKitArrowDownDurationImageView,
          notificationsKitCalendarRightImageView, notificationsKitDateLayout, notificationsKitLabel,
          notificationsKitSelectStartDateTextView, notificationsLayoutConstraint,
          notificationsLayoutLabel, notificationsLicenseArrowDownDurationImageView,
          notificationsLicenseCalendarRightImageView, notificationsLicenseDateLayout,
          notificationsLicenseLabel, notificationsLicenseSelectStartDateTextView,
          notificationsPlateNumberView, notificationsRcaArrowDownDurationImageView,
          notificationsRcaCalendarRightImageView, notificationsRcaDateLayout,
          notificationsRcaLabel, notificationsRcaSelectStartDateTextView,
          notificationsVignetteArrowDownDurationImageView,
          notificationsVignetteCalendarRightImageView, notificationsVignetteDateLayout,
          notificationsVignetteLabel, notificationsVignetteSelectStartDateTextView);
    }
    // Turns the numeric id still held from the failing lookup into its full resource name
    // (package, type and entry), so the message names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException, so callers that catch it cannot tell it
    // apart by type from other null dereferences; only the message identifies the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
