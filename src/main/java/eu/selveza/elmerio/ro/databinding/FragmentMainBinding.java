/*
 * Wraps the fragment_main layout, whose root is itself the ViewFlipper. Through inflate or bind,
 * the resulting binding returns the same object from getRoot and from viewFlipper.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.selveza.elmerio.ro.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final ViewFlipper viewFlipper;

  private FragmentMainBinding(@NonNull ViewFlipper rootView, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the ViewFlipper itself. A non-null parent still
    // provides its layout params, and attachToParent true requires that parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // No child lookup happens here that would report a missing view, so a null root is rejected by
    // this explicit check with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view this layout binds. A root of any other type fails here with
    // ClassCastException, not with the missing-view NullPointerException that the other bindings
    // throw.
    ViewFlipper viewFlipper = (ViewFlipper) rootView;

    return new FragmentMainBinding((ViewFlipper) rootView, viewFlipper);
  }
}
