/*
 * Binds the dialog_check_credit layout, whose root is a ScrollView, to typed fields. inflate
 * builds the view tree, and bind finds eight required child views by ID in a fixed order, failing
 * on the first one that is absent. The resulting object holds final references that callers use to
 * read the Spinner, set texts and attach handlers to the buttons, without further lookups.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class DialogCheckCreditBinding implements ViewBinding {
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
  public final Spinner spinnerOrase;

  @NonNull
  public final TextView textViewBody;

  /**
   * Private, so bind is the only way in, and every instance it creates has all eight references
   * resolved and non-null.
   */
  private DialogCheckCreditBinding(@NonNull ScrollView rootView, @NonNull Button cancelBtn,
      @NonNull ImageButton closeDialogButton, @NonNull TextView lblCity,
      @NonNull LinearLayout linearLayoutBeepTitle,
      @NonNull TextView locationSelectionTextDialog, @NonNull Button okBtn,
      @NonNull Spinner spinnerOrase, @NonNull TextView textViewBody) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.closeDialogButton = closeDialogButton;
    this.lblCity = lblCity;
    this.linearLayoutBeepTitle = linearLayoutBeepTitle;
    this.locationSelectionTextDialog = locationSelectionTextDialog;
    this.okBtn = okBtn;
    this.spinnerOrase = spinnerOrase;
    this.textViewBody = textViewBody;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckCreditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller gets a detached root that has
    // no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of parent, while a non-null
    // parent still supplies layout params; adding the view separately then honours attachToParent.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_check_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckCreditBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before it searches, so a break leaves id on the first missing view in this
    // order; for example, with cancel_btn present and close_dialog_button absent, the message
    // names close_dialog_button.
    missingId: {
      id = R.id.cancel_btn;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when none has this ID.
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

      id = R.id.spinnerOrase;
      Spinner spinnerOrase = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOrase == null) {
        break missingId;
      }

      id = R.id.textViewBody;
      TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      return new DialogCheckCreditBinding((ScrollView) rootView, cancelBtn, closeDialogButton,
          lblCity, linearLayoutBeepTitle, locationSelectionTextDialog, okBtn, spinnerOrase,
          textViewBody);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the failure reads
    // as a layout name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
