/*
 * Binds fragment_parking, a ConstraintLayout root whose single required child is
 * parkingFrameLayout. inflate builds and optionally attaches the tree. bind then either returns
 * the holder or throws naming parking_frame_layout.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class FragmentParkingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root; bind never leaves it null.
   */
  @NonNull
  public final FrameLayout parkingFrameLayout;

  private FragmentParkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout parkingFrameLayout) {
    this.rootView = rootView;
    this.parkingFrameLayout = parkingFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching, when requested, is the addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_parking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one lookup, so a failure here is the only way to reach the throw.
      id = R.id.parking_frame_layout;
      FrameLayout parkingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (parkingFrameLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the frame
      // layout was found.
      return new FragmentParkingBinding((ConstraintLayout) rootView, parkingFrameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
