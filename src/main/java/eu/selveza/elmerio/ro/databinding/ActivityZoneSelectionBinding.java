/*
 * Binds the activity_zone_selection layout, a ConstraintLayout root holding one RecyclerView, so
 * callers get both views typed without a lookup. inflate builds the tree and bind resolves the
 * single child, throwing with its id if the child is absent.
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

public final class ActivityZoneSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView zoneSelectionRecyclerView;

  private ActivityZoneSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView zoneSelectionRecyclerView) {
    this.rootView = rootView;
    this.zoneSelectionRecyclerView = zoneSelectionRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoneSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoneSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this step; when attachToParent is true with a null
    // parent, addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_zone_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoneSelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, so the error can name it.
    int id;
    missingId: {
      id = R.id.zone_selection_recycler_view;
      RecyclerView zoneSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (zoneSelectionRecyclerView == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout; any other root type throws ClassCastException
      // after the child has been found.
      return new ActivityZoneSelectionBinding((ConstraintLayout) rootView,
          zoneSelectionRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
