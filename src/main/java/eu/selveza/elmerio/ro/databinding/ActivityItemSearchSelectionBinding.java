/*
 * Holds typed references to the required views of the activity_item_search_selection layout: a
 * close image, a RecyclerView, an EditText filter and two ConstraintLayouts. inflate inflates the
 * layout without attaching it, optionally adds the root to a parent, and then hands it to bind.
 * bind checks each id in order and throws a NullPointerException naming the first one missing.
 * Otherwise it builds the instance through the private constructor.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityItemSearchSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final RecyclerView itemSelectionRecyclerView;

  /**
   * The view under R.id.listFilter must be an EditText, or bind fails with ClassCastException at
   * its lookup.
   */
  @NonNull
  public final EditText listFilter;

  @NonNull
  public final ConstraintLayout searchItemLayout;

  @NonNull
  public final ConstraintLayout searchLayout;

  private ActivityItemSearchSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImageView, @NonNull RecyclerView itemSelectionRecyclerView,
      @NonNull EditText listFilter, @NonNull ConstraintLayout searchItemLayout,
      @NonNull ConstraintLayout searchLayout) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.itemSelectionRecyclerView = itemSelectionRecyclerView;
    this.listFilter = listFilter;
    this.searchItemLayout = searchItemLayout;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemSearchSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemSearchSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than parent. If attachToParent is true,
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_item_search_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemSearchSelectionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which is then reported.
    int id;
    // Example: if close_image_view and item_selection_recycler_view are found but listFilter is
    // not, id holds R.id.listFilter at the break. The last two lookups never run, and the message
    // names listFilter.
    missingId: {
      id = R.id.close_image_view;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.item_selection_recycler_view;
      RecyclerView itemSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.listFilter;
      EditText listFilter = ViewBindings.findChildViewById(rootView, id);
      if (listFilter == null) {
        break missingId;
      }

      id = R.id.search_item_layout;
      ConstraintLayout searchItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchItemLayout == null) {
        break missingId;
      }

      id = R.id.search_layout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // rootView is cast only after all five lookups pass, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivityItemSearchSelectionBinding((ConstraintLayout) rootView, closeImageView,
          itemSelectionRecyclerView, listFilter, searchItemLayout, searchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
