/*
 * Wraps the spinner_dropdown_selectie_oras_voucher layout, whose root is a lone TextView, so there
 * are no children to look up. bind casts the root and exposes it both through getRoot and as
 * text1.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.selveza.elmerio.ro.R;

public final class SpinnerDropdownSelectieOrasVoucherBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView; the layout has no child views.
   */
  @NonNull
  public final TextView text1;

  private SpinnerDropdownSelectieOrasVoucherBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownSelectieOrasVoucherBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownSelectieOrasVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_dropdown_selectie_oras_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownSelectieOrasVoucherBinding bind(@NonNull View rootView) {
    // An explicit null check gives a NullPointerException with the message rootView before any
    // cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here, because no id-based lookup is
    // done.
    TextView text1 = (TextView) rootView;

    return new SpinnerDropdownSelectieOrasVoucherBinding((TextView) rootView, text1);
  }
}
