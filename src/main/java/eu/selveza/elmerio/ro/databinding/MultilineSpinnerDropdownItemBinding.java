/*
 * Wraps the multiline_spinner_dropdown_item layout, whose root is a single CheckedTextView, so
 * there are no children to look up. bind only casts the root and stores it twice, once as the root
 * and once as text1.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.selveza.elmerio.ro.R;

public final class MultilineSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * Refers to the same object as rootView, since the layout has no children.
   */
  @NonNull
  public final CheckedTextView text1;

  private MultilineSpinnerDropdownItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MultilineSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultilineSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiline_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultilineSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // An explicit null check, so a null root fails with the message rootView and not with a later
    // cast error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a CheckedTextView throws ClassCastException here; no id lookup happens.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new MultilineSpinnerDropdownItemBinding((CheckedTextView) rootView, text1);
  }
}
