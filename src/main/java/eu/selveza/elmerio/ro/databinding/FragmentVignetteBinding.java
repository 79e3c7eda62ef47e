/*
 * Binds the fragment_vignette layout, whose ConstraintLayout root must contain a FrameLayout with
 * id vignette_frame_layout. The inflate overloads produce the root and hand it to bind. bind looks
 * up that one child, then either constructs the binding or throws NullPointerException naming the
 * missing id.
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

public final class FragmentVignetteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout vignetteFrameLayout;

  private FragmentVignetteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout vignetteFrameLayout) {
    this.rootView = rootView;
    this.vignetteFrameLayout = vignetteFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVignetteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVignetteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false so LayoutInflater returns the layout root, not the parent; any attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_vignette, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVignetteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.vignette_frame_layout;
      FrameLayout vignetteFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (vignetteFrameLayout == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentVignetteBinding((ConstraintLayout) rootView, vignetteFrameLayout);
    }
    // id is only ever set to vignette_frame_layout, so this message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
