/*
 * Binds the dialog_item_selection layout, whose root is a RelativeLayout. Its children are a
 * RecyclerView, a filter EditText, two ConstraintLayout containers, a title TextView, a
 * LinearLayout and two close controls. inflate creates the tree, and bind finds each of the eight
 * children by ID, stopping at the first one that is absent. The binding sets no adapter, text or
 * listener itself; callers do that through the public fields.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class DialogItemSelectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to RelativeLayout, so a view rooted in any
   * other type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * One of two close controls, and a different one from closeImageView2, which is a plain
   * ImageView; each has its own ID and both must exist.
   */
  @NonNull
  public final ImageButton closeDialogButton;

  @NonNull
  public final ImageView closeImageView2;

  /**
   * Handed out as found; this class sets neither a layout manager nor an adapter on it.
   */
  @NonNull
  public final RecyclerView dialogItemSelection;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final EditText listFilterEditText;

  /**
   * Both ConstraintLayout fields have their own IDs and are looked up separately, so the layout
   * must contain both or bind fails.
   */
  @NonNull
  public final ConstraintLayout searchItemLayoutConstraint;

  @NonNull
  public final ConstraintLayout searchLayoutConstraint;

  @NonNull
  public final TextView selectionTextDialog;

  /**
   * Private, so every instance comes from bind with all eight references checked to be non-null.
   */
  private DialogItemSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeDialogButton, @NonNull ImageView closeImageView2,
      @NonNull RecyclerView dialogItemSelection, @NonNull LinearLayout linearLayout,
      @NonNull EditText listFilterEditText,
      @NonNull ConstraintLayout searchItemLayoutConstraint,
      @NonNull ConstraintLayout searchLayoutConstraint, @NonNull TextView selectionTextDialog) {
    this.rootView = rootView;
    this.closeDialogButton = closeDialogButton;
    this.closeImageView2 = closeImageView2;
    this.dialogItemSelection = dialogItemSelection;
    this.linearLayout = linearLayout;
    this.listFilterEditText = listFilterEditText;
    this.searchItemLayoutConstraint = searchItemLayoutConstraint;
    this.searchLayoutConstraint = searchLayoutConstraint;
    this.selectionTextDialog = selectionTextDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no container layout params until
    // a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root instead of the parent; attaching
    // then happens by hand, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_item_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves this block the
    // message below names the first missing view in this order.
    missingId: {
      id = R.id.close_dialog_button;
      // Searches the children of rootView, not rootView itself; null means no descendant carries
      // this ID.
      ImageButton closeDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogButton == null) {
        break missingId;
      }

      id = R.id.close_image_view2;
      ImageView closeImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView2 == null) {
        break missingId;
      }

      id = R.id.dialog_item_selection;
      RecyclerView dialogItemSelection = ViewBindings.findChildViewById(rootView, id);
      if (dialogItemSelection == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.listFilter_edit_text;
      EditText listFilterEditText = ViewBindings.findChildViewById(rootView, id);
      if (listFilterEditText == null) {
        break missingId;
      }

      id = R.id.search_item_layout_constraint;
      ConstraintLayout searchItemLayoutConstraint = ViewBindings.findChildViewById(rootView, id);
      if (searchItemLayoutConstraint == null) {
        break missingId;
      }

      id = R.id.search_layout_constraint;
      ConstraintLayout searchLayoutConstraint = ViewBindings.findChildViewById(rootView, id);
      if (searchLayoutConstraint == null) {
        break missingId;
      }

      id = R.id.selection_text_dialog;
      TextView selectionTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (selectionTextDialog == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup succeeded, so a wrong root type shows
      // up here rather than as a missing ID.
      return new DialogItemSelectionBinding((RelativeLayout) rootView, closeDialogButton,
          closeImageView2, dialogItemSelection, linearLayout, listFilterEditText,
          searchItemLayoutConstraint, searchLayoutConstraint, selectionTextDialog);
    }
    // getResourceName gives a readable package:type/entry form of the failed ID for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
