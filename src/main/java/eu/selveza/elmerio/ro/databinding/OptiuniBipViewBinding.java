/*
 * Holds typed references to the eight views of the optiuni_bip_view layout, a ScrollView root with
 * buttons, a close ImageButton, a title LinearLayout and a text. Callers get a binding through an
 * inflate overload, which builds the tree and passes its root to bind, or through bind on an
 * existing tree. bind resolves every id in declaration order and returns only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing id. The fields are
 * final references, with no other state.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class OptiuniBipViewBinding implements ViewBinding {
  /**
   * Declared as ScrollView, so getRoot returns that exact type to callers.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button butonCheckPhoneNumber;

  @NonNull
  public final Button butonIncarca;

  @NonNull
  public final Button butonInreg;

  @NonNull
  public final Button butonVerifica;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageButton closeDialogButton;

  @NonNull
  public final LinearLayout linearLayoutBeepTitle;

  @NonNull
  public final TextView locationSelectionTextDialog;

  /**
   * Private, so every instance comes out of bind with all eight views present.
   */
  private OptiuniBipViewBinding(@NonNull ScrollView rootView,
      @NonNull Button butonCheckPhoneNumber, @NonNull Button butonIncarca,
      @NonNull Button butonInreg, @NonNull Button butonVerifica, @NonNull Button cancelBtn,
      @NonNull ImageButton closeDialogButton, @NonNull LinearLayout linearLayoutBeepTitle,
      @NonNull TextView locationSelectionTextDialog) {
    this.rootView = rootView;
    this.butonCheckPhoneNumber = butonCheckPhoneNumber;
    this.butonIncarca = butonIncarca;
    this.butonInreg = butonInreg;
    this.butonVerifica = butonVerifica;
    this.cancelBtn = cancelBtn;
    this.closeDialogButton = closeDialogButton;
    this.linearLayoutBeepTitle = linearLayoutBeepTitle;
    this.locationSelectionTextDialog = locationSelectionTextDialog;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OptiuniBipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptiuniBipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the ScrollView root itself. Passing true would return the parent,
    // and the cast in bind would fail.
    View root = inflater.inflate(R.layout.optiuni_bip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptiuniBipViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each of the eight lookups. When one fails, the break leaves id set
    // to that view's id, and the remaining lookups are skipped.
    missingId: {
      id = R.id.buton_check_phone_number;
      // Searches only the descendants of rootView, not rootView itself.
      Button butonCheckPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (butonCheckPhoneNumber == null) {
        break missingId;
      }

      id = R.id.buton_incarca;
      Button butonIncarca = ViewBindings.findChildViewById(rootView, id);
      if (butonIncarca == null) {
        break missingId;
      }

      id = R.id.buton_inreg;
      Button butonInreg = ViewBindings.findChildViewById(rootView, id);
      if (butonInreg == null) {
        break missingId;
      }

      id = R.id.buton_verifica;
      Button butonVerifica = ViewBindings.findChildViewById(rootView, id);
      if (butonVerifica == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.close_dialog_button;
      // An ImageButton is looked up like the Button fields; its declared type here must match the
      // view in the layout, or a ClassCastException can occur at this assignment.
      ImageButton closeDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogButton == null) {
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

      // The root must be a ScrollView; otherwise this cast throws ClassCastException after every
      // child lookup has already succeeded.
      return new OptiuniBipViewBinding((ScrollView) rootView, butonCheckPhoneNumber, butonIncarca,
          butonInreg, butonVerifica, cancelBtn, closeDialogButton, linearLayoutBeepTitle,
          locationSelectionTextDialog);
    }
    // For example, a missing cancel_btn gives the message Missing required view with ID:
    // package:id/cancel_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
