/*
 * Holds typed references to the views of the fragment_parking_fine layout, so callers use fields
 * instead of repeated id lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated tree straight to bind. bind
 * resolves every required id in a fixed order and then builds the immutable holder, or throws with
 * the name of the first id it could not find. The root must itself be a ConstraintLayout, and
 * getRoot returns that same view.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * The constructor is private, so bind is the only way to create an instance; each instance is a
 * fixed snapshot of one inflated tree, and inflating again yields a new binding rather than
 * updating an old one.
 */
public final class FragmentParkingFineBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowDownValueImageView;

  @NonNull
  public final TextView nextStep1;

  @NonNull
  public final EditText numberEditText;

  @NonNull
  public final ImageView numberImageView;

  @NonNull
  public final TextView numberLabelTextView;

  @NonNull
  public final ConstraintLayout numberLayout;

  @NonNull
  public final ConstraintLayout payLayout;

  /**
   * Typed as the app's own PlateNumberView, so the view under plate_number_view must be that class
   * or bind fails while casting it.
   */
  @NonNull
  public final PlateNumberView plateNumberView;

  @NonNull
  public final ConstraintLayout scrollViewChildConstraintLayout;

  @NonNull
  public final EditText seriesEditText;

  @NonNull
  public final ImageView seriesImageView;

  @NonNull
  public final TextView seriesLabelTextView;

  @NonNull
  public final ConstraintLayout seriesLayout;

  @NonNull
  public final ImageView valueImageView;

  @NonNull
  public final TextView valueLabelTextView;

  @NonNull
  public final ConstraintLayout valueLayout;

  @NonNull
  public final TextView valueTextView;

  /**
   * Only stores references that bind has already checked for null and does no lookups itself. Many
   * parameters share a type, so swapping two TextViews here or in the call would still compile but
   * wire the fields to the wrong views.
   */
  private FragmentParkingFineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownValueImageView, @NonNull TextView nextStep1,
      @NonNull EditText numberEditText, @NonNull ImageView numberImageView,
      @NonNull TextView numberLabelTextView, @NonNull ConstraintLayout numberLayout,
      @NonNull ConstraintLayout payLayout, @NonNull PlateNumberView plateNumberView,
      @NonNull ConstraintLayout scrollViewChildConstraintLayout, @NonNull EditText seriesEditText,
      @NonNull ImageView seriesImageView, @NonNull TextView seriesLabelTextView,
      @NonNull ConstraintLayout seriesLayout, @NonNull ImageView valueImageView,
      @NonNull TextView valueLabelTextView, @NonNull ConstraintLayout valueLayout,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.arrowDownValueImageView = arrowDownValueImageView;
    this.nextStep1 = nextStep1;
    this.numberEditText = numberEditText;
    this.numberImageView = numberImageView;
    this.numberLabelTextView = numberLabelTextView;
    this.numberLayout = numberLayout;
    this.payLayout = payLayout;
    this.plateNumberView = plateNumberView;
    this.scrollViewChildConstraintLayout = scrollViewChildConstraintLayout;
    this.seriesEditText = seriesEditText;
    this.seriesImageView = seriesImageView;
    this.seriesLabelTextView = seriesLabelTextView;
    this.seriesLayout = seriesLayout;
    this.valueImageView = valueImageView;
    this.valueLabelTextView = valueLabelTextView;
    this.valueLayout = valueLayout;
    this.valueTextView = valueTextView;
  }

  /**
   * The covariant return type gives callers the ConstraintLayout without casting the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes have no parent to turn them into LayoutParams,
   * and the view is returned detached.
   */
  @NonNull
  public static FragmentParkingFineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingFineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attachToRoot to false lets the inflater build LayoutParams from
    // the parent without adding the view. It also makes inflate return the layout's own root; with
    // attachToRoot true it would return the parent, and bind would be searching the wrong tree.
    View root = inflater.inflate(R.layout.fragment_parking_fine, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; the one-argument overload never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere from the same layout; every id listed below must be
   * present under rootView.
   */
  @NonNull
  public static FragmentParkingFineBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // id is overwritten before each lookup, so at a break it holds exactly the failing id; if
      // both this view and value_text_view were absent, only this one would be reported.
      id = R.id.arrow_down_value_image_view;
      // findChildViewById is generic, so its result is cast to ImageView at this assignment; a
      // view of another class under this id throws ClassCastException before the null check is
      // reached.
      ImageView arrowDownValueImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownValueImageView == null) {
        break missingId;
      }

      id = R.id.next_step1;
      TextView nextStep1 = ViewBindings.findChildViewById(rootView, id);
      if (nextStep1 == null) {
        break missingId;
      }

      id = R.id.number_edit_text;
      EditText numberEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberEditText == null) {
        break missingId;
      }

      id = R.id.number_image_view;
      ImageView numberImageView = ViewBindings.findChildViewById(rootView, id);
      if (numberImageView == null) {
        break missingId;
      }

      id = R.id.number_label_text_view;
      TextView numberLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberLabelTextView == null) {
        break missingId;
      }

      id = R.id.number_layout;
      ConstraintLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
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

      id = R.id.scroll_view_child_constraint_layout;
      ConstraintLayout scrollViewChildConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChildConstraintLayout == null) {
        break missingId;
      }

      id = R.id.series_edit_text;
      EditText seriesEditText = ViewBindings.findChildViewById(rootView, id);
      if (seriesEditText == null) {
        break missingId;
      }

      id = R.id.series_image_view;
      ImageView seriesImageView = ViewBindings.findChildViewById(rootView, id);
      if (seriesImageView == null) {
        break missingId;
      }

      id = R.id.series_label_text_view;
      TextView seriesLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesLabelTextView == null) {
        break missingId;
      }

      id = R.id.series_layout;
      ConstraintLayout seriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (seriesLayout == null) {
        break missingId;
      }

      id = R.id.value_image_view;
      ImageView valueImageView = ViewBindings.findChildViewById(rootView, id);
      if (valueImageView == null) {
        break missingId;
      }

      id = R.id.value_label_text_view;
      TextView valueLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      id = R.id.value_layout;
      ConstraintLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast requires the root itself to be a
      // ConstraintLayout; any other root type throws ClassCastException here even though every
      // child was found.
      return new FragmentParkingFineBinding((ConstraintLayout) rootView, arrowDownValueImageView,
          nextStep1, numberEditText, numberImageView, numberLabelTextView, numberLayout, payLayout,
          plateNumberView, scrollViewChildConstraintLayout, seriesEditText, seriesImageView,
          seriesLabelTextView, seriesLayout, valueImageView, valueLabelTextView, valueLayout,
          valueTextView);
    }
    // getResourceName gives the full package:type/entry form, so a missing next_step1 yields a
    // message ending in id/next_step1 rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as the same NullPointerException type; only the message tells
    // which id was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
