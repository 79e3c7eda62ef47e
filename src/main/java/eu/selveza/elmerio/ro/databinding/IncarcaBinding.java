/*
 * Binds the views of the incarca layout to typed final fields: a ScrollView root holding two
 * Buttons, an ImageButton, an EditText, a Spinner, a LinearLayout, a ConstraintLayout and four
 * TextViews. Callers either inflate the layout through one of the two inflate methods or pass an
 * existing root to bind. Both paths end in bind, which looks up every required child id and builds
 * the object only when all of them are present. Once an instance exists its references are fixed,
 * so callers read views from the public fields and the root from getRoot instead of searching by
 * id again.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class IncarcaBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root it receives to that class; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageButton closeDialogButton;

  @NonNull
  public final EditText editVoucher;

  @NonNull
  public final TextView lblCity;

  @NonNull
  public final LinearLayout linearLayoutBeepTitle;

  @NonNull
  public final TextView locationSelectionTextDialog;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final ConstraintLayout plateNumberLayout;

  @NonNull
  public final Spinner spinnerOrase;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView voucherCodeTextView;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null
   * there.
   */
  private IncarcaBinding(@NonNull ScrollView rootView, @NonNull Button cancelBtn,
      @NonNull ImageButton closeDialogButton, @NonNull EditText editVoucher,
      @NonNull TextView lblCity, @NonNull LinearLayout linearLayoutBeepTitle,
      @NonNull TextView locationSelectionTextDialog, @NonNull Button okBtn,
      @NonNull ConstraintLayout plateNumberLayout, @NonNull Spinner spinnerOrase,
      @NonNull TextView textView3, @NonNull TextView voucherCodeTextView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.closeDialogButton = closeDialogButton;
    this.editVoucher = editVoucher;
    this.lblCity = lblCity;
    this.linearLayoutBeepTitle = linearLayoutBeepTitle;
    this.locationSelectionTextDialog = locationSelectionTextDialog;
    this.okBtn = okBtn;
    this.plateNumberLayout = plateNumberLayout;
    this.spinnerOrase = spinnerOrase;
    this.textView3 = textView3;
    this.voucherCodeTextView = voucherCodeTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static IncarcaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncarcaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root's layout parameters come from it. Attaching with false
    // here and adding by hand below keeps the return value the inflated root, whereas inflating
    // with true would return the parent.
    View root = inflater.inflate(R.layout.incarca, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView; any other root type throws ClassCastException at the cast
   * below, after all lookups have already succeeded.
   */
  @NonNull
  public static IncarcaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the first missing id. For
      // example, with cancel_btn present and close_dialog_button absent, the break happens at the
      // second check and the message names close_dialog_button.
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

      id = R.id.editVoucher;
      EditText editVoucher = ViewBindings.findChildViewById(rootView, id);
      if (editVoucher == null) {
        break missingId;
      }

      id = R.id.lbl_city;
      TextView lblCity = ViewBindings.findChildViewById(rootView, id);
      if (lblCity == null) {
        break missingId;
      }

      id = R.id.linear_layout_beep_title;
      LinearLayout linearLayoutBeepTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBeepTitle == null) {
        break missingId;
      }

      id = R.id.location_selection_text_dialog;
      TextView locationSelectionTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (locationSelectionTextDialog == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.plate_number_layout;
      ConstraintLayout plateNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberLayout == null) {
        break missingId;
      }

      id = R.id.spinnerOrase;
      Spinner spinnerOrase = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOrase == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.voucher_code_text_view;
      TextView voucherCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (voucherCodeTextView == null) {
        break missingId;
      }

      return new IncarcaBinding((ScrollView) rootView, cancelBtn, closeDialogButton, editVoucher,
          lblCity, linearLayoutBeepTitle, locationSelectionTextDialog, okBtn, plateNumberLayout,
          spinnerOrase, textView3, voucherCodeTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. A second missing view is not reported, because the search stops at the first one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
