/*
 * Binds the views of the inreg layout to typed final fields: a ScrollView root with two Buttons,
 * an ImageButton, an EditText, a ConstraintLayout, a LinearLayout and three TextViews. The flow
 * matches the incarca binding: inflate creates the root and hands it to bind, which checks every
 * required id before constructing. An instance therefore never holds a reference to a view that
 * was not found.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class InregBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageButton closeDialogButton;

  @NonNull
  public final TextView lblCity;

  @NonNull
  public final LinearLayout linearLayoutBeepTitle;

  @NonNull
  public final TextView locationSelectionTextDialog;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final EditText plateNumberEditText;

  @NonNull
  public final ConstraintLayout plateNumberLayout;

  @NonNull
  public final TextView textView3;

  /**
   * Only bind calls this, after every view argument has been found non-null.
   */
  private InregBinding(@NonNull ScrollView rootView, @NonNull Button cancelBtn,
      @NonNull ImageButton closeDialogButton, @NonNull TextView lblCity,
      @NonNull LinearLayout linearLayoutBeepTitle,
      @NonNull TextView locationSelectionTextDialog, @NonNull Button okBtn,
      @NonNull EditText plateNumberEditText, @NonNull ConstraintLayout plateNumberLayout,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.closeDialogButton = closeDialogButton;
    this.lblCity = lblCity;
    this.linearLayoutBeepTitle = linearLayoutBeepTitle;
    this.locationSelectionTextDialog = locationSelectionTextDialog;
    this.okBtn = okBtn;
    this.plateNumberEditText = plateNumberEditText;
    this.plateNumberLayout = plateNumberLayout;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InregBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the root is returned detached and
    // without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InregBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and adding the view afterward keeps the returned root the inflated
    // view, whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.inreg, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView for the cast at construction to succeed; a different root type
   * throws ClassCastException only after every child lookup has passed.
   */
  @NonNull
  public static InregBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Id constants such as cancel_btn and ok_btn are shared with the incarca layout, but the
      // lookup searches only beneath rootView, so a view from the other layout is never picked up.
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

      id = R.id.plate_number_edit_text;
      EditText plateNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberEditText == null) {
        break missingId;
      }

      id = R.id.plate_number_layout;
      ConstraintLayout plateNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberLayout == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      return new InregBinding((ScrollView) rootView, cancelBtn, closeDialogButton, lblCity,
          linearLayoutBeepTitle, locationSelectionTextDialog, okBtn, plateNumberEditText,
          plateNumberLayout, textView3);
    }
    // Example: if only textView3 is absent, the eight earlier lookups pass, id still holds
    // R.id.textView3 at the break, and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
