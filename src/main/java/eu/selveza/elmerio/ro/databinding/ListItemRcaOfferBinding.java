/*
 * Holds typed references to the four child views of the list_item_rca_offer layout, so callers
 * skip repeated id lookups. Both inflate overloads build the view tree and pass its root to bind.
 * bind resolves each child by id, then either returns a binding or throws an exception that names
 * the first id it could not find. The object only keeps references and owns no other state.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ListItemRcaOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cedam;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView rcaOfferInfoIcon;

  private ListItemRcaOfferBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cedam,
      @NonNull ImageView icon, @NonNull TextView price, @NonNull ImageView rcaOfferInfoIcon) {
    this.rootView = rootView;
    this.cedam = cedam;
    this.icon = icon;
    this.price = price;
    this.rcaOfferInfoIcon = rcaOfferInfoIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRcaOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRcaOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result as the layout's own root rather than the parent. The parent
    // still supplies layout params, and the view is attached by hand afterwards when requested.
    View root = inflater.inflate(R.layout.list_item_rca_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRcaOfferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so breaking out leaves id naming the view that was not
    // found; views after the first miss are never looked up.
    missingId: {
      id = R.id.cedam;
      TextView cedam = ViewBindings.findChildViewById(rootView, id);
      if (cedam == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.rca_offer_info_icon;
      ImageView rcaOfferInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (rcaOfferInfoIcon == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemRcaOfferBinding((ConstraintLayout) rootView, cedam, icon, price,
          rcaOfferInfoIcon);
    }
    // If price is missing, getResourceName returns a name of the form package:id/price, and the
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
