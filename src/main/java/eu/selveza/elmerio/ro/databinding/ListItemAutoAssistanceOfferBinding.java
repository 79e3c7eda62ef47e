/*
 * Holds typed references to the four views of the list_item_auto_assistance_offer layout: three
 * text views for description, package name and price, plus an info icon. inflate builds the layout
 * and hands it to bind. bind looks each view up by id and either returns a complete binding or
 * throws NullPointerException naming the first id it could not find.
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

public final class ListItemAutoAssistanceOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView autoAssistanceDescription;

  @NonNull
  public final ImageView autoAssistanceOfferInfoIcon;

  @NonNull
  public final TextView autoAssistancePackageName;

  @NonNull
  public final TextView autoAssistancePrice;

  /**
   * Private, so only bind constructs it, passing the views in parameter order. Three of the four
   * share the TextView type, so a swapped argument would still compile.
   */
  private ListItemAutoAssistanceOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView autoAssistanceDescription, @NonNull ImageView autoAssistanceOfferInfoIcon,
      @NonNull TextView autoAssistancePackageName, @NonNull TextView autoAssistancePrice) {
    this.rootView = rootView;
    this.autoAssistanceDescription = autoAssistanceDescription;
    this.autoAssistanceOfferInfoIcon = autoAssistanceOfferInfoIcon;
    this.autoAssistancePackageName = autoAssistancePackageName;
    this.autoAssistancePrice = autoAssistancePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAutoAssistanceOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAutoAssistanceOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root rather than
    // parent. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.list_item_auto_assistance_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAutoAssistanceOfferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups go description, info icon, package name, then price. The first missing one breaks
    // out with id still set to it, and the later lookups are skipped.
    missingId: {
      id = R.id.auto_assistance_description;
      TextView autoAssistanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (autoAssistanceDescription == null) {
        break missingId;
      }

      id = R.id.auto_assistance_offer_info_icon;
      ImageView autoAssistanceOfferInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoAssistanceOfferInfoIcon == null) {
        break missingId;
      }

      id = R.id.auto_assistance_package_name;
      TextView autoAssistancePackageName = ViewBindings.findChildViewById(rootView, id);
      if (autoAssistancePackageName == null) {
        break missingId;
      }

      id = R.id.auto_assistance_price;
      TextView autoAssistancePrice = ViewBindings.findChildViewById(rootView, id);
      if (autoAssistancePrice == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ListItemAutoAssistanceOfferBinding((ConstraintLayout) rootView,
          autoAssistanceDescription, autoAssistanceOfferInfoIcon, autoAssistancePackageName,
          autoAssistancePrice);
    }
    // On this error path, id names the missing view's resource for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
