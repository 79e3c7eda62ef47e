/*
 * Binds the container_fragment layout, whose root FrameLayout is itself the only bound view and is
 * exposed as frameContainer. bind needs no id lookups: it casts the root and reuses it for both
 * fields.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.selveza.elmerio.ro.R;

public final class ContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, so views added to frameContainer go directly into the root.
   */
  @NonNull
  public final FrameLayout frameContainer;

  private ContainerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerFragmentBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because no lookup would otherwise fail with a named id; a
    // null root is reported under the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    
    FrameLayout frameContainer = (FrameLayout) rootView;

    return new ContainerFragmentBinding((FrameLayout) rootView, frameContainer);
  }
}
