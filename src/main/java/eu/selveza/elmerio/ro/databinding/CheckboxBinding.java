/*
 * Binds the checkbox layout, a FrameLayout root wrapping one CheckBox with the id checkbox.
 * inflate builds the tree and bind finds the CheckBox, throwing with its resource name if the
 * layout lacks it.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class CheckboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  private CheckboxBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned detached and without container layout params; adding
    // it to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, so the error can name it.
    int id;
    missingId: {
      // The lookup searches the root's children and their descendants, so the CheckBox may sit at
      // any depth, but the root itself is not matched.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      return new CheckboxBinding((FrameLayout) rootView, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
