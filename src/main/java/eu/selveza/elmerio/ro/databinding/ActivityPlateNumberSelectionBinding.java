/*
 * Inflates the plate number selection layout and binds its two required child views, the add
 * button and the list, together with the root in one holder. inflate builds the view tree, and
 * bind looks up each child by id. If either child is absent, bind throws and names the missing
 * resource id.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.selveza.elmerio.ro.R;

public final class ActivityPlateNumberSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addPlateNumber;

  @NonNull
  public final RecyclerView plateNumberRecyclerView;

  private ActivityPlateNumberSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addPlateNumber,
      @NonNull RecyclerView plateNumberRecyclerView) {
    this.rootView = rootView;
    this.addPlateNumber = addPlateNumber;
    this.plateNumberRecyclerView = plateNumberRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlateNumberSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlateNumberSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, and is added to the parent by hand
    // afterwards, so that the returned root is the inflated layout itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_plate_number_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlateNumberSelectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block sends every failed lookup to one error path with a break; reaching the
    // return means both views were found.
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

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPlateNumberSelectionBinding((ConstraintLayout) rootView, addPlateNumber,
          plateNumberRecyclerView);
    }
    // This line is only reached through a break, so id still holds the id of the lookup that
    // failed, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
