/*
 * Wraps the dialog_time_picker layout, whose root is a ConstraintLayout, and exposes seventeen
 * views: buttons, two NumberPickers, text views, containers and a guideline. Both inflate
 * overloads end in bind. bind resolves sixteen of the views by ID. The remaining one,
 * constraintLayout2, is the root itself, taken by a cast rather than a lookup. The binding is
 * built only when every lookup succeeds. Otherwise bind throws with the resource name of the first
 * missing ID.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageButton closeDialogButton;

  /**
   * Always the same object as rootView, since bind assigns it from the root by cast. Using this
   * field or getRoot reaches the same view.
   */
  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final TextView dotsTimeDivider;

  @NonNull
  public final Button durationButton1;

  @NonNull
  public final Button durationButton2;

  @NonNull
  public final Button durationButton3;

  @NonNull
  public final Guideline guideline;

  /**
   * Bound by ID only; no value range is applied in this class.
   */
  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final TextView hourTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final TextView minuteTextView;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView selectedTimeTextView;

  @NonNull
  public final TextView selectionTextDialog;

  /**
   * Found by ID below the root, so it is a descendant container and never the same object as
   * rootView or constraintLayout2.
   */
  @NonNull
  public final ConstraintLayout smartWatch;

  private DialogTimePickerBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelBtn,
      @NonNull ImageButton closeDialogButton, @NonNull ConstraintLayout constraintLayout2,
      @NonNull TextView dotsTimeDivider, @NonNull Button durationButton1,
      @NonNull Button durationButton2, @NonNull Button durationButton3, @NonNull Guideline guideline,
      @NonNull NumberPicker hourPicker, @NonNull TextView hourTextView,
      @NonNull LinearLayout linearLayout, @NonNull NumberPicker minutePicker,
      @NonNull TextView minuteTextView, @NonNull Button okBtn,
      @NonNull TextView selectedTimeTextView, @NonNull TextView selectionTextDialog,
      @NonNull ConstraintLayout smartWatch) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.closeDialogButton = closeDialogButton;
    this.constraintLayout2 = constraintLayout2;
    this.dotsTimeDivider = dotsTimeDivider;
    this.durationButton1 = durationButton1;
    this.durationButton2 = durationButton2;
    this.durationButton3 = durationButton3;
    this.guideline = guideline;
    this.hourPicker = hourPicker;
    this.hourTextView = hourTextView;
    this.linearLayout = linearLayout;
    this.minutePicker = minutePicker;
    this.minuteTextView = minuteTextView;
    this.okBtn = okBtn;
    this.selectedTimeTextView = selectedTimeTextView;
    this.selectionTextDialog = selectionTextDialog;
    this.smartWatch = smartWatch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes give no layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. A non-null parent here only supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. The view is attached before bind, so
      // it remains in parent if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.close_dialog_button;
      ImageButton closeDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogButton == null) {
        break missingId;
      }

      // The root cannot be found with findChildViewById, which searches only the children and
      // their descendants, so it is cast directly. A root that is not a ConstraintLayout throws
      // ClassCastException here and skips the remaining lookups. id is not changed by this step.
      ConstraintLayout constraintLayout2 = (ConstraintLayout) rootView;

      id = R.id.dotsTimeDivider;
      TextView dotsTimeDivider = ViewBindings.findChildViewById(rootView, id);
      if (dotsTimeDivider == null) {
        break missingId;
      }

      id = R.id.duration_button_1;
      Button durationButton1 = ViewBindings.findChildViewById(rootView, id);
      if (durationButton1 == null) {
        break missingId;
      }

      id = R.id.duration_button_2;
      Button durationButton2 = ViewBindings.findChildViewById(rootView, id);
      if (durationButton2 == null) {
        break missingId;
      }

      id = R.id.duration_button_3;
      Button durationButton3 = ViewBindings.findChildViewById(rootView, id);
      if (durationButton3 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hourPicker;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.hourTextView;
      TextView hourTextView = ViewBindings.findChildViewById(rootView, id);
      if (hourTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.minutePicker;
      NumberPicker minutePicker = ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.id.minuteTextView;
      TextView minuteTextView = ViewBindings.findChildViewById(rootView, id);
      if (minuteTextView == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.selectedTimeTextView;
      TextView selectedTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedTimeTextView == null) {
        break missingId;
      }

      id = R.id.selection_text_dialog;
      TextView selectionTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (selectionTextDialog == null) {
        break missingId;
      }

      id = R.id.smart_watch;
      ConstraintLayout smartWatch = ViewBindings.findChildViewById(rootView, id);
      if (smartWatch == null) {
        break missingId;
      }

      // The root is cast again for the first argument, so rootView and constraintLayout2 end up
      // holding the same reference.
      return new DialogTimePickerBinding((ConstraintLayout) rootView, cancelBtn, closeDialogButton,
          constraintLayout2, dotsTimeDivider, durationButton1, durationButton2, durationButton3,
          guideline, hourPicker, hourTextView, linearLayout, minutePicker, minuteTextView, okBtn,
          selectedTimeTextView, selectionTextDialog, smartWatch);
    }
    // Example: if every view through duration_button_1 is found but duration_button_2 is missing,
    // id was last set to R.id.duration_button_2. The message then ends in id/duration_button_2. A
    // missing dotsTimeDivider is reported correctly too, because its own assignment to id follows
    // the root cast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
