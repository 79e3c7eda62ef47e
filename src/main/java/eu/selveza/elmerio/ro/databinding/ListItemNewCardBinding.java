/*
 * Gives typed access to the icon and label of the list_item_new_card layout, whose root is a
 * ConstraintLayout. inflate creates the view and calls bind. bind looks up both children by id and
 * returns a binding only if both exist; otherwise it throws NullPointerException with the missing
 * id's resource name.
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

public final class ListItemNewCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView labelNewCard;

  /**
   * Only bind calls this constructor, after both lookups have succeeded.
   */
  private ListItemNewCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView labelNewCard) {
    this.rootView = rootView;
    this.icon = icon;
    this.labelNewCard = labelNewCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so it returns the layout root; attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_new_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // icon is checked before label_new_card, so if both are absent the exception names icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label_new_card;
      TextView labelNewCard = ViewBindings.findChildViewById(rootView, id);
      if (labelNewCard == null) {
        break missingId;
      }

      return new ListItemNewCardBinding((ConstraintLayout) rootView, icon, labelNewCard);
    }
    // id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
