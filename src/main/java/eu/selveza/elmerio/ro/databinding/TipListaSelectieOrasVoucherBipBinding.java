/*
 * Binds the tip_lista_selectie_oras_voucher_bip layout, which consists of a single TextView root.
 * bind checks for null, casts the root and returns a binding in which getRoot and text1 refer to
 * the same view.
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

public final class TipListaSelectieOrasVoucherBipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Aliases rootView, since the layout root is the only view.
   */
  @NonNull
  public final TextView text1;

  private TipListaSelectieOrasVoucherBipBinding(@NonNull TextView rootView,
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
  public static TipListaSelectieOrasVoucherBipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipListaSelectieOrasVoucherBipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tip_lista_selectie_oras_voucher_bip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipListaSelectieOrasVoucherBipBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView rather than inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Requires the root to be a TextView, otherwise ClassCastException is thrown.
    TextView text1 = (TextView) rootView;

    return new TipListaSelectieOrasVoucherBipBinding((TextView) rootView, text1);
  }
}
