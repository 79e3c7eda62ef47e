/*
 * Wraps the list_item_with_check_mark layout and exposes its two children, a check image and a
 * name text. An inflate overload or a direct call to bind produces the binding. bind fails with a
 * named id if either child is missing.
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

public final class ListItemWithCheckMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkedImageView;

  @NonNull
  public final TextView itemNameTextView;

  private ListItemWithCheckMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkedImageView, @NonNull TextView itemNameTextView) {
    this.rootView = rootView;
    this.checkedImageView = checkedImageView;
    this.itemNameTextView = itemNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWithCheckMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWithCheckMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false so the returned view is this layout's root; a true value would return the parent
    // and break bind.
    View root = inflater.inflate(R.layout.list_item_with_check_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWithCheckMarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in order, and id always holds the one being tried, so the error after the block
    // names the first absent child.
    missingId: {
      id = R.id.checked_image_view;
      ImageView checkedImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkedImageView == null) {
        break missingId;
      }

      id = R.id.item_name_text_view;
      TextView itemNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemNameTextView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; another root type makes this cast throw
      // ClassCastException.
      return new ListItemWithCheckMarkBinding((ConstraintLayout) rootView, checkedImageView,
          itemNameTextView);
    }
    // If item_name_text_view is missing, the message reads Missing required view with ID: followed
    // by its package:id/item_name_text_view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
