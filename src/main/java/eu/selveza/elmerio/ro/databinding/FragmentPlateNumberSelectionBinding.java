/*
 * Binds the plate-number list layout: a floating action button, a RecyclerView and a toolbar under
 * a ConstraintLayout root. Both inflate methods end in bind, which looks up the three views in
 * order. It returns a binding only when all three are present, and otherwise throws with the name
 * of the first missing id.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.selveza.elmerio.ro.R;

public final class FragmentPlateNumberSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addPlateNumber;

  @NonNull
  public final RecyclerView plateNumberRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind calls it, after every lookup has succeeded.
   */
  private FragmentPlateNumberSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addPlateNumber,
      @NonNull RecyclerView plateNumberRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addPlateNumber = addPlateNumber;
    this.plateNumberRecyclerView = plateNumberRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlateNumberSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlateNumberSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to inflate even when attaching, so the parent only supplies layout params.
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_plate_number_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlateNumberSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.add_plate_number;
      FloatingActionButton addPlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (addPlateNumber == null) {
        break missingId;
      }

      id = R.id.plate_number_recycler_view;
      RecyclerView plateNumberRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberRecyclerView == null) {
        break missingId;
      }

      // Typed as the appcompat Toolbar, not the platform one, so the view at this id must be of
      // that class for the assignment to hold.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root without a check. A root of another type throws ClassCastException here,
      // after all three lookups have passed.
      return new FragmentPlateNumberSelectionBinding((ConstraintLayout) rootView, addPlateNumber,
          plateNumberRecyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
