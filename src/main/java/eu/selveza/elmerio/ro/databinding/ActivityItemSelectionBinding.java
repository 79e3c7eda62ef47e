/*
 * Wraps the activity_item_selection layout, whose one required child is a RecyclerView. inflate
 * inflates the layout without attaching it, optionally adds the root to a parent, and calls bind.
 * bind either finds item_selection_recycler_view and builds the instance or throws a
 * NullPointerException naming that id.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityItemSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView itemSelectionRecyclerView;

  private ActivityItemSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView itemSelectionRecyclerView) {
    this.rootView = rootView;
    this.itemSelectionRecyclerView = itemSelectionRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root. If attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_item_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.item_selection_recycler_view;
      RecyclerView itemSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectionRecyclerView == null) {
        break missingId;
      }

      // The cast runs only after the RecyclerView is found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivityItemSelectionBinding((ConstraintLayout) rootView,
          itemSelectionRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
