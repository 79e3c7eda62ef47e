/*
 * Binds a RelativeLayout row from layout_lista_zone to four non-null fields: an ImageButton, two
 * LinearLayouts and a TextView. Both inflate overloads end in bind, which looks up each view by ID
 * and either builds the binding or throws, naming the first missing ID.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class LayoutListaZoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton butonInfoZona;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView text1;

  @NonNull
  public final LinearLayout textLayout;

  private LayoutListaZoneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton butonInfoZona, @NonNull LinearLayout ll, @NonNull TextView text1,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.butonInfoZona = butonInfoZona;
    this.ll = ll;
    this.text1 = text1;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListaZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListaZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching, when asked for, is done by the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_lista_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListaZoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buton_info_zona;
      ImageButton butonInfoZona = ViewBindings.findChildViewById(rootView, id);
      if (butonInfoZona == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      // This ID comes from the platform's android.R, not the app's R, so the layout must give this
      // view @android:id/text1. If it is missing, the failure message names it under the android
      // package.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // rootView is cast only after all four views are found, so the layout's top element must be
      // a RelativeLayout or this line throws ClassCastException.
      return new LayoutListaZoneBinding((RelativeLayout) rootView, butonInfoZona, ll, text1,
          textLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
