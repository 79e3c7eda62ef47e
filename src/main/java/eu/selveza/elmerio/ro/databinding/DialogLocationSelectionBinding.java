/*
 * Binds the dialog_location_selection layout, rooted in a RelativeLayout, to a close button, a
 * RecyclerView of items, the app's own SearchView, a LinearLayout and a title TextView. bind finds
 * all five children by ID in a fixed order and throws at the first one that is missing. inflate
 * wraps layout inflation around bind, so every binding instance holds a complete set of non-null
 * views.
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
import eu.selveza.elmerio.ro.ui.views.SearchView;

public final class DialogLocationSelectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to RelativeLayout, so other root types throw
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeLocationDialogButton;

  @NonNull
  public final RecyclerView dialogLocationItemsRecyclerView;

  /**
   * This is the app's SearchView from its ui.views package, not android.widget.SearchView, so the
   * view at this ID must be that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SearchView dialogLocationSearchView;

  @NonNull
  public final LinearLayout linearLayoutLocation;

  @NonNull
  public final TextView locationSelectionTextDialog;

  /**
   * Private; only bind calls it, and only after all five lookups have succeeded.
   */
  private DialogLocationSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeLocationDialogButton,
      @NonNull RecyclerView dialogLocationItemsRecyclerView,
      @NonNull SearchView dialogLocationSearchView, @NonNull LinearLayout linearLayoutLocation,
      @NonNull TextView locationSelectionTextDialog) {
    this.rootView = rootView;
    this.closeLocationDialogButton = closeLocationDialogButton;
    this.dialogLocationItemsRecyclerView = dialogLocationItemsRecyclerView;
    this.dialogLocationSearchView = dialogLocationSearchView;
    this.linearLayoutLocation = linearLayoutLocation;
    this.locationSelectionTextDialog = locationSelectionTextDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent; addView then
    // attaches only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_location_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block jumps straight to the error path with id holding the ID just
    // searched; for example, a missing dialog_location_search_view stops the search before
    // linear_layout_location is tried.
    missingId: {
      id = R.id.close_location_dialog_button;
      // findChildViewById searches below rootView, skipping rootView itself, and returns null when
      // no descendant matches.
      ImageButton closeLocationDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (closeLocationDialogButton == null) {
        break missingId;
      }

      id = R.id.dialog_location_items_recycler_view;
      RecyclerView dialogLocationItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dialogLocationItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.dialog_location_search_view;
      SearchView dialogLocationSearchView = ViewBindings.findChildViewById(rootView, id);
      if (dialogLocationSearchView == null) {
        break missingId;
      }

      id = R.id.linear_layout_location;
      LinearLayout linearLayoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLocation == null) {
        break missingId;
      }

      id = R.id.location_selection_text_dialog;
      TextView locationSelectionTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (locationSelectionTextDialog == null) {
        break missingId;
      }

      return new DialogLocationSelectionBinding((RelativeLayout) rootView, closeLocationDialogButton,
          dialogLocationItemsRecyclerView, dialogLocationSearchView, linearLayoutLocation,
          locationSelectionTextDialog);
    }
    // The resource name turns the integer ID into readable text so the exception identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
