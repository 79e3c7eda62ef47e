/*
 * Wraps the dialog_zone_selection layout so callers reach its close ImageButton, item
 * RecyclerView, LinearLayout and TextView as typed fields instead of doing id lookups. Both
 * inflate overloads inflate the layout and pass the new root to bind, and bind also accepts a view
 * that already holds this layout. Every path ends in the private constructor, so each field is set
 * once and is non-null. getRoot returns the RelativeLayout to put on screen, which is the type
 * bind casts the root to.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class DialogZoneSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton zoneCloseDialogButton;

  @NonNull
  public final RecyclerView zoneDialogItemSelection;

  @NonNull
  public final LinearLayout zoneLinearLayout;

  @NonNull
  public final TextView zoneTextDialog;

  private DialogZoneSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton zoneCloseDialogButton, @NonNull RecyclerView zoneDialogItemSelection,
      @NonNull LinearLayout zoneLinearLayout, @NonNull TextView zoneTextDialog) {
    this.rootView = rootView;
    this.zoneCloseDialogButton = zoneCloseDialogButton;
    this.zoneDialogItemSelection = zoneDialogItemSelection;
    this.zoneLinearLayout = zoneLinearLayout;
    this.zoneTextDialog = zoneTextDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZoneSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZoneSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than parent, while a
    // non-null parent still supplies its layout params. Attaching is then done by hand, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_zone_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogZoneSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Lookups run in field order, and each one stores its id before searching. After a break, id
    // therefore names the absent view. For example, a missing zone_linearLayout leaves id at
    // R.id.zone_linearLayout, and the message ends with that view's full resource name.
    missingId: {
      id = R.id.zone_close_dialog_button;
      ImageButton zoneCloseDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (zoneCloseDialogButton == null) {
        break missingId;
      }

      id = R.id.zone_dialog_item_selection;
      RecyclerView zoneDialogItemSelection = ViewBindings.findChildViewById(rootView, id);
      if (zoneDialogItemSelection == null) {
        break missingId;
      }

      id = R.id.zone_linearLayout;
      LinearLayout zoneLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoneLinearLayout == null) {
        break missingId;
      }

      id = R.id.zone_text_dialog;
      TextView zoneTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (zoneTextDialog == null) {
        break missingId;
      }

      return new DialogZoneSelectionBinding((RelativeLayout) rootView, zoneCloseDialogButton,
          zoneDialogItemSelection, zoneLinearLayout, zoneTextDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
