/*
 * Binds the list_zone_item layout to typed fields for its four children: two images, a plain View
 * and a name text. The inflate overloads create the tree and delegate to bind. bind checks each id
 * in turn and either builds the binding or throws with the first missing id. The fields are final,
 * so one binding always refers to the same views for its lifetime.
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

public final class ListZoneItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkedImageView;

  @NonNull
  public final ImageView infoImageView;

  /**
   * Typed only as View, so code that needs subclass methods must cast it.
   */
  @NonNull
  public final View zoneColorView;

  @NonNull
  public final TextView zoneNameTextView;

  /**
   * Reachable only through bind, which passes a non-null view for each argument.
   */
  private ListZoneItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkedImageView, @NonNull ImageView infoImageView,
      @NonNull View zoneColorView, @NonNull TextView zoneNameTextView) {
    this.rootView = rootView;
    this.checkedImageView = checkedImageView;
    this.infoImageView = infoImageView;
    this.zoneColorView = zoneColorView;
    this.zoneNameTextView = zoneNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListZoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the call return this layout's root instead of the parent; attaching is
    // done separately so bind still gets the right view.
    View root = inflater.inflate(R.layout.list_zone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListZoneItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Assigning id before each lookup lets a single error path report whichever child was missing
    // first; no later ids are checked.
    missingId: {
      id = R.id.checked_image_view;
      // checked_image_view is also used by other layouts. The search is limited to the children of
      // this rootView, so it only finds this layout's view.
      ImageView checkedImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkedImageView == null) {
        break missingId;
      }

      id = R.id.info_image_view;
      ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.zone_color_view;
      View zoneColorView = ViewBindings.findChildViewById(rootView, id);
      if (zoneColorView == null) {
        break missingId;
      }

      id = R.id.zone_name_text_view;
      TextView zoneNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneNameTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown.
      return new ListZoneItemBinding((ConstraintLayout) rootView, checkedImageView, infoImageView,
          zoneColorView, zoneNameTextView);
    }
    // Converts the id to a name such as package:id/zone_color_view for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
